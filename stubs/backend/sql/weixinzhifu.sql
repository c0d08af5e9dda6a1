-- Stand-in for the WeChat payment service behind weixinzhifu.ashx (not rebuilt): it answers the
-- fields the app reads to start a WeChat payment, built from the request. The WeChat SDK stand-in
-- then answers unpaid unless a test's own call says paid.

-- @物流运费 a prepaid order: amount in fen (body[0] is the description)
SET @PREPAY = 'wx' || FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyyMMddHHmmss') || ?1;
SET @NONCE = REPLACE(CAST(RANDOM_UUID() AS VARCHAR), '-', '');
SET @TS = CAST(DATEDIFF('SECOND', TIMESTAMP '1970-01-01 00:00:00', CURRENT_TIMESTAMP) AS VARCHAR);
SELECT 'WX_APP_ID_PLACEHOLDER' AS "appid", '1900000109' AS "partnerid", @PREPAY AS "prepayid",
       @NONCE AS "noncestr", @TS AS "timestamp", 'Sign=WXPay' AS "package",
       UPPER(RAWTOHEX(HASH('SHA-256', 'noncestr=' || @NONCE || '&package=Sign=WXPay&prepayid=' || @PREPAY
         || '&timestamp=' || @TS))) AS "sign";
