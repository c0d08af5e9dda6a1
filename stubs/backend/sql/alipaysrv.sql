-- Stand-in for the Alipay order-signing service behind alipaysrv.ashx (not rebuilt): it answers
-- code and, as msg, the order string the app hands to PayTask.payV2, built from the request. The
-- Alipay SDK stand-in then answers unpaid unless a test's own call says paid.

-- @物流运费数据 an order string: subject, amount in yuan, out_trade_no, notify URL
SET @INFO = 'app_id=2021000000000000&biz_content={"out_trade_no":"' || ?3 || '","total_amount":"' || ?2
  || '","subject":"' || ?1 || '","product_code":"QUICK_MSECURITY_PAY"}&charset=utf-8'
  || '&method=alipay.trade.app.pay&notify_url=' || ?4 || '&sign_type=RSA2&timestamp='
  || FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss') || '&version=1.0';
SELECT '1000' AS "code", @INFO || '&sign=' || LOWER(RAWTOHEX(HASH('SHA-256', @INFO))) AS "msg";
