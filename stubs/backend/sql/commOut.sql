-- Queries of commOut.ashx, one entry "-- @number" each.

-- ==== Account (stage 3) ====

-- @8 a user's profile: user id. A birthday not yet set reads '0' (the profile screen's test).
SELECT CLIENT_NAME AS "CLIENT_NAME", CLIENT_EMAIL AS "CLIENT_EMAIL", RELATER AS "RELATER", BALANCE AS "BALANCE",
       CASE WHEN SRSJ = '' THEN '0' ELSE SRSJ END AS "SRSJ", CAST(INTEGRAL AS VARCHAR) AS "INTEGRAL",
       HEAD_IMG AS "HEAD_IMG"
FROM CLIENT WHERE ID = ?1;

-- ==== Home (stage 4) ====

-- A customer's waybills are matched by the account's phone, or by the customer code the app sends
-- padded to 6 digits ("001234"); "000000" (no customer code) matches by phone only.
-- Dates are sent as "yyyy/MM/dd HH:mm:ss", which the callers parse with "yyyy/MM/dd".

-- @5 home page banners
SELECT BANNER_IMG AS "BANNER_IMG" FROM BANNER ORDER BY BANNER_SORT;

-- @6 news of a kind: '0' activities, '1' news, '2' messages; newest first
SELECT NEWS_TITLE AS "NEWS_TITLE", FORMATDATETIME(NEWS_TIME, 'yyyy/MM/dd HH:mm:ss') AS "NEWS_TIME",
       NEWS_CNT AS "NEWS_CNT"
FROM NEWS WHERE NEWS_TYPE = ?1 ORDER BY NEWS_TIME DESC;

-- @30 waybills sent: phone, customer code; newest first
SELECT TYDH AS "TYDH", REPLACE(TYRQ, '-', '/') AS "TYRQ", SHRMC AS "SHRMC", DQZTMS AS "DQZTMS",
       ZTMS1 AS "ZTMS1", ZTMS2 AS "ZTMS2", ZTMS3 AS "ZTMS3", ZTMS4 AS "ZTMS4",
       GSDMS AS "GSDMS", MDDMS AS "MDDMS", SL AS "SL"
FROM WAYBILL WHERE TYRSJ = ?1 OR (?2 <> '000000' AND LPAD(TYRBM, 6, '0') = ?2)
ORDER BY TYRQ DESC;

-- @31 waybills received: phone, customer code; newest first
SELECT TYDH AS "TYDH", REPLACE(TYRQ, '-', '/') AS "TYRQ", TYRMC AS "TYRMC", DQZTMS AS "DQZTMS",
       ZTMS1 AS "ZTMS1", ZTMS2 AS "ZTMS2", ZTMS3 AS "ZTMS3", ZTMS4 AS "ZTMS4",
       GSDMS AS "GSDMS", MDDMS AS "MDDMS", SL AS "SL"
FROM WAYBILL WHERE SHRSJ = ?1 OR (?2 <> '000000' AND LPAD(SHRBM, 6, '0') = ?2)
ORDER BY TYRQ DESC;

-- @32 one waybill with its four status stages: waybill number
SELECT REPLACE(TYRQ, '-', '/') AS "TYRQ", DQZTMS AS "DQZTMS", GSDMS AS "GSDMS", MDDMS AS "MDDMS",
       TYRMC AS "TYRMC", SHRMC AS "SHRMC", SL AS "SL",
       REPLACE(ZTSJ1, '-', '/') AS "ZTSJ1", ZTMS1 AS "ZTMS1", REPLACE(ZTSJ2, '-', '/') AS "ZTSJ2", ZTMS2 AS "ZTMS2",
       REPLACE(ZTSJ3, '-', '/') AS "ZTSJ3", ZTMS3 AS "ZTMS3", REPLACE(ZTSJ4, '-', '/') AS "ZTSJ4", ZTMS4 AS "ZTMS4"
FROM WAYBILL WHERE TYDH = ?1;

-- @33 waybill search: "TYD" + the number typed
SELECT TYDH AS "SN" FROM WAYBILL WHERE TYDH = ?1;

-- @61 statement rows: customer code, start date, end date and time; waybills the customer sent
SELECT TYRMC AS "FHRMC", SHRMC AS "SHRMC", REPLACE(TYRQ, '-', '/') AS "TYRQ", SL AS "JS", WFJE AS "WFJE"
FROM WAYBILL
WHERE ?1 <> '000000' AND LPAD(TYRBM, 6, '0') = ?1
  AND CAST(TYRQ AS TIMESTAMP) BETWEEN CAST(?2 AS TIMESTAMP) AND CAST(?3 AS TIMESTAMP)
ORDER BY TYRQ;

-- @62 the customer's last waybill date (the statement's default range): customer code
SELECT REPLACE(MAX(TYRQ), '-', '/') AS "MAX(TYRQ)" FROM WAYBILL
WHERE ?1 <> '000000' AND LPAD(TYRBM, 6, '0') = ?1;

-- @64 statement total: end date and time, start date, customer code; '' when no waybill
SELECT COALESCE(CAST(SUM(WFJE) AS VARCHAR), '') AS "SUM(WFJE)" FROM WAYBILL
WHERE ?3 <> '000000' AND LPAD(TYRBM, 6, '0') = ?3
  AND CAST(TYRQ AS TIMESTAMP) BETWEEN CAST(?2 AS TIMESTAMP) AND CAST(?1 AS TIMESTAMP);

-- @69 waybills received by the account (phone) whose receipt photos are not yet in (HDZT '2')
SELECT TYDH AS "TYDH", REPLACE(TYRQ, '-', '/') AS "TYRQ", TYRMC AS "TYRMC", DQZTMS AS "DQZTMS",
       ZTMS1 AS "ZTMS1", ZTMS2 AS "ZTMS2", ZTMS3 AS "ZTMS3", ZTMS4 AS "ZTMS4",
       GSDMS AS "GSDMS", MDDMS AS "MDDMS", SL AS "SL"
FROM WAYBILL WHERE SHRSJ = ?1 AND HDZT <> '2'
ORDER BY TYRQ DESC;

-- ==== Ship (stage 5) ====

-- @4 addresses of a type ('0' sender, '1' receiver): type, user id; the default first, then the
-- most used (also read by the address book, stage 7)
SELECT ADDRS_INFO, ADDRS_DTL, ADDRS_PHONE, ADDRS_NO, ADDRS_DW, ADDRS_NAME, ADDRS_DQJC, ADDRS_DFT,
       ADDRS_CLICK, ID
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?2
ORDER BY ADDRS_DFT DESC, ADDRS_CLICK DESC, ID;

-- @39 sender addresses matching a keyword: '0', keyword, user id
SELECT ADDRS_INFO, ADDRS_DTL, ADDRS_PHONE, ADDRS_NO, ADDRS_DW, ADDRS_NAME, ADDRS_DQJC, ADDRS_DFT,
       ADDRS_CLICK, ID
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?3
  AND LOCATE(?2, ADDRS_NAME || ' ' || ADDRS_DW || ' ' || ADDRS_PHONE || ' ' || ADDRS_INFO || ' ' || ADDRS_DTL) > 0
ORDER BY ADDRS_DFT DESC, ADDRS_CLICK DESC, ID;

-- @40 receiver addresses matching a keyword: '1', keyword, user id
SELECT ADDRS_INFO, ADDRS_DTL, ADDRS_PHONE, ADDRS_NO, ADDRS_DW, ADDRS_NAME, ADDRS_DQJC, ADDRS_DFT,
       ADDRS_CLICK, ID
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?3
  AND LOCATE(?2, ADDRS_NAME || ' ' || ADDRS_DW || ' ' || ADDRS_PHONE || ' ' || ADDRS_INFO || ' ' || ADDRS_DTL) > 0
ORDER BY ADDRS_DFT DESC, ADDRS_CLICK DESC, ID;

-- @37 the id of the user's address added last: user id
SELECT CASE WHEN MAX(ID) IS NULL THEN '1002' ELSE '1000' END AS "code", CAST(MAX(ID) AS VARCHAR) AS "id"
FROM ADDRS WHERE CLIENT_ID = ?1;

-- @72 the default address of a type: '0' sender / '1' receiver, user id; no row when there is none
SELECT ADDRS_INFO, ADDRS_PHONE, ADDRS_DTL, ADDRS_DW, ADDRS_NO, ADDRS_NAME, ADDRS_DQJC,
       ADDRS_CLICK, ID
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?2 AND ADDRS_DFT = '1'
ORDER BY ID DESC LIMIT 1;

-- @10 pickup fee in the sender's region: company '0001', customer code, region code
SELECT HWZL, HWTJ, THF FROM FEE_AREA WHERE GSBM = ?1 AND DQBM = ?3;

-- @11 delivery fee in the receiver's region: company '0001', customer code, region code
SELECT HWZL, HWTJ, SHF FROM FEE_AREA WHERE GSBM = ?1 AND DQBM = ?3;

-- @12 next-day prices: company '0001', customer code, origin '010101', receiver's region code;
-- SFTJ 1 when the customer has a special price (ZLTJ, TJTJ, TJSHF)
SELECT S.ZLJ AS ZLBZJ, S.TJJ AS TJBZJ, S.SHF AS BZSHF, CASE WHEN T.ZLJ IS NULL THEN '0' ELSE '1' END AS SFTJ,
       COALESCE(T.ZLJ, '0') AS ZLTJ, COALESCE(T.TJJ, '0') AS TJTJ, COALESCE(T.SHF, '0') AS TJSHF, S.ZDXJ
FROM FEE_NEXTDAY S
LEFT JOIN FEE_NEXTDAY T ON T.GSBM = S.GSBM AND T.KHBM = ?2 AND T.KHBM <> '' AND T.QSDQ = S.QSDQ AND T.DQBM = S.DQBM
WHERE S.GSBM = ?1 AND S.KHBM = '' AND S.QSDQ = ?3 AND S.DQBM = ?4;

-- @13 ordinary prices by density band: company '0001', customer code, origin '010101', receiver's
-- region code; a band with SFTJ '1' has the customer's special price (TJ, TJJFFS)
SELECT S.QSMD AS QSMDBL, S.JZMD AS JZMDBL, S.JG AS BZJ, S.JFFS AS BZJFFS,
       CASE WHEN T.JG IS NULL THEN '0' ELSE '1' END AS SFTJ, COALESCE(T.JG, '') AS TJ,
       COALESCE(T.JFFS, '') AS TJJFFS, S.ZDXJ
FROM FEE_BAND S
LEFT JOIN FEE_BAND T ON T.GSBM = S.GSBM AND T.KHBM = ?2 AND T.KHBM <> '' AND T.QSDQ = S.QSDQ AND T.DQBM = S.DQBM
  AND T.QSMD = S.QSMD
WHERE S.GSBM = ?1 AND S.KHBM = '' AND S.QSDQ = ?3 AND S.DQBM = ?4
ORDER BY CAST(S.QSMD AS DECIMAL(10, 4));

-- ==== Gifts and service points (stage 6) ====
-- @15 gift delivery addresses: user id (also wode/dzglFragment3); DFT '1' the default
SELECT ID, GIFTS_ADDRS_NAME, GIFTS_ADDRS_INFO, GIFTS_ADDRS_DTL, GIFTS_ADDRS_PHONE, GIFTS_ADDRS_DFT
FROM GIFTS_ADDRS WHERE CLIENT_ID = ?1 ORDER BY GIFTS_ADDRS_DFT DESC, ID;

-- @16 gifts offered for points
SELECT GIFTS_IMG, GIFTS_NAME, GIFTS_PRICE FROM GIFTS ORDER BY ID;

-- @26 service points, the head office first
SELECT FWD_NAME, FWD_ADDRS, FWD_PHONE1, FWD_PHONE2, FHB_LXR_NAME, IS_DHB, DHB_PHONE1, DHB_PHONE2, DHB_LXR_NAME
FROM FWD ORDER BY ID;


-- ==== Address book and orders (stage 7) ====

-- @27 orders by dispatch state: '0' not dispatched / '1' dispatched, user id; newest first.
-- XDSJ (stored 'yyyy-MM-dd HH-mm-ss') comes as a date time 'yyyy/M/d H:mm:ss'.
SELECT FORMATDATETIME(PARSEDATETIME(XDSJ, 'yyyy-MM-dd HH-mm-ss'), 'yyyy/M/d H:mm:ss') AS "XDSJ", APPDDH AS "APPDDH",
       DJZT AS "DJZT", THSJ AS "THSJ", THCPH AS "THCPH", THSJDH AS "THSJDH"
FROM ORDERS WHERE PCZT = ?1 AND CLIENT_ID = ?2 AND DJZT <> '3' ORDER BY ORDERS.XDSJ DESC;

-- @28 all orders of a user, cancelled ones too; newest first
SELECT FORMATDATETIME(PARSEDATETIME(XDSJ, 'yyyy-MM-dd HH-mm-ss'), 'yyyy/M/d H:mm:ss') AS "XDSJ", APPDDH AS "APPDDH",
       DJZT AS "DJZT"
FROM ORDERS WHERE CLIENT_ID = ?1 ORDER BY ORDERS.XDSJ DESC;

-- @36 one order: order no
SELECT FHDWJC AS "FHDWJC", FHLXR AS "FHLXR", FHRDH AS "FHRDH", SHDWJC AS "SHDWJC", SHLXR AS "SHLXR", SHRDH AS "SHRDH",
       SHDQBM AS "SHDQBM", JHFS AS "JHFS", YSFS AS "YSFS", ZYSX AS "ZYSX", HWMC AS "HWMC", JS AS "JS", ZL AS "ZL", TJ AS "TJ",
       BJSXF AS "BJSXF", DSSXF AS "DSSXF", THF AS "THF", SHF AS "SHF", QSDSXF AS "QSDSXF", YF AS "YF", DTZFH AS "DTZFH",
       FKFS AS "FKFS", HJYF AS "HJYF", THSJ AS "THSJ", THSJDH AS "THSJDH"
FROM ORDERS WHERE APPDDH = ?1;

-- @60 a region's full name: region code
SELECT DQQC AS "DQQC" FROM REGION WHERE DQBM = ?1;

-- ==== Reviews, points and sign-in (stage 8) ====

-- Waybill dates come as 'yyyy/MM/dd HH:mm:ss', the form the screens parse. A waybill is the user's
-- as shipper (TYR*) or receiver (SHR*) by phone (the account) or by customer code (the app sends
-- it padded to six digits, '000000' for none).

-- @21 points history: user id; newest first
SELECT INTEGRAL_TYPE, INTEGRAL_NAME, INTEGRAL_SUM, INTEGRAL_TIME FROM INTEGRAL_LOG
WHERE CLIENT_ID = ?1 ORDER BY ID DESC;

-- @24 gift exchanges: '1' completed / '0' open, user id
SELECT ID, GIFTS_IMAGE, GIFTS_NAME, GIFTS_PRICE, GIFTS_NO, GIFTS_SUM FROM GIFTS_ORDER
WHERE GIFTS_STATE = ?1 AND CLIENT_ID = ?2 ORDER BY ID DESC;

-- @41 reviewed waybills: usename, khbm; customer codes padded as the app compares them
SELECT TYDH, REPLACE(TYRQ, '-', '/') AS "TYRQ", TYRMC, SHRMC, TYRSJ, SHRSJ,
  CASE WHEN TYRBM = '' THEN '' ELSE LPAD(TYRBM, 6, '0') END AS "TYRBM",
  CASE WHEN SHRBM = '' THEN '' ELSE LPAD(SHRBM, 6, '0') END AS "SHRBM",
  FHZTMYD, SHZTMYD, ZTMS1, ZTMS2, ZTMS3, ZTMS4, GSDMS, MDDMS, SL
FROM WAYBILL
WHERE ((TYRSJ = ?1 OR (?2 <> '000000' AND TYRBM <> '' AND LPAD(TYRBM, 6, '0') = ?2)) AND FHZTMYD <> '')
   OR ((SHRSJ = ?1 OR (?2 <> '000000' AND SHRBM <> '' AND LPAD(SHRBM, 6, '0') = ?2)) AND SHZTMYD <> '')
ORDER BY TYRQ DESC;

-- @42 delivered waybills to review as shipper: usename, khbm
SELECT TYDH, REPLACE(TYRQ, '-', '/') AS "TYRQ", SHRMC, ZTMS1, ZTMS2, ZTMS3, ZTMS4, GSDMS, MDDMS, SL
FROM WAYBILL
WHERE (TYRSJ = ?1 OR (?2 <> '000000' AND TYRBM <> '' AND LPAD(TYRBM, 6, '0') = ?2)) AND FHZTMYD = '' AND DQZTMS = '已签收'
ORDER BY TYRQ DESC;

-- @43 delivered waybills to review as receiver: usename, khbm
SELECT TYDH, REPLACE(TYRQ, '-', '/') AS "TYRQ", TYRMC, ZTMS1, ZTMS2, ZTMS3, ZTMS4, GSDMS, MDDMS, SL
FROM WAYBILL
WHERE (SHRSJ = ?1 OR (?2 <> '000000' AND SHRBM <> '' AND LPAD(SHRBM, 6, '0') = ?2)) AND SHZTMYD = '' AND DQZTMS = '已签收'
ORDER BY TYRQ DESC;

-- @51 day flags of sign-in and reviews: user id
SELECT ISQD, QDSJ, SRSJ, ISFHPJ, FHPJSJ, ISSHPJ, SHPJSJ FROM CLIENT WHERE ID = ?1;

-- @77 this month's signed days: usename; DAYn '1' signed
SELECT CAST(MONTH(CURRENT_DATE) AS VARCHAR) AS "NOW_MONTH",
  MAX(CASE WHEN QD_DAY = 1 THEN '1' ELSE '0' END) AS "DAY1", MAX(CASE WHEN QD_DAY = 2 THEN '1' ELSE '0' END) AS "DAY2",
  MAX(CASE WHEN QD_DAY = 3 THEN '1' ELSE '0' END) AS "DAY3", MAX(CASE WHEN QD_DAY = 4 THEN '1' ELSE '0' END) AS "DAY4",
  MAX(CASE WHEN QD_DAY = 5 THEN '1' ELSE '0' END) AS "DAY5", MAX(CASE WHEN QD_DAY = 6 THEN '1' ELSE '0' END) AS "DAY6",
  MAX(CASE WHEN QD_DAY = 7 THEN '1' ELSE '0' END) AS "DAY7", MAX(CASE WHEN QD_DAY = 8 THEN '1' ELSE '0' END) AS "DAY8",
  MAX(CASE WHEN QD_DAY = 9 THEN '1' ELSE '0' END) AS "DAY9", MAX(CASE WHEN QD_DAY = 10 THEN '1' ELSE '0' END) AS "DAY10",
  MAX(CASE WHEN QD_DAY = 11 THEN '1' ELSE '0' END) AS "DAY11", MAX(CASE WHEN QD_DAY = 12 THEN '1' ELSE '0' END) AS "DAY12",
  MAX(CASE WHEN QD_DAY = 13 THEN '1' ELSE '0' END) AS "DAY13", MAX(CASE WHEN QD_DAY = 14 THEN '1' ELSE '0' END) AS "DAY14",
  MAX(CASE WHEN QD_DAY = 15 THEN '1' ELSE '0' END) AS "DAY15", MAX(CASE WHEN QD_DAY = 16 THEN '1' ELSE '0' END) AS "DAY16",
  MAX(CASE WHEN QD_DAY = 17 THEN '1' ELSE '0' END) AS "DAY17", MAX(CASE WHEN QD_DAY = 18 THEN '1' ELSE '0' END) AS "DAY18",
  MAX(CASE WHEN QD_DAY = 19 THEN '1' ELSE '0' END) AS "DAY19", MAX(CASE WHEN QD_DAY = 20 THEN '1' ELSE '0' END) AS "DAY20",
  MAX(CASE WHEN QD_DAY = 21 THEN '1' ELSE '0' END) AS "DAY21", MAX(CASE WHEN QD_DAY = 22 THEN '1' ELSE '0' END) AS "DAY22",
  MAX(CASE WHEN QD_DAY = 23 THEN '1' ELSE '0' END) AS "DAY23", MAX(CASE WHEN QD_DAY = 24 THEN '1' ELSE '0' END) AS "DAY24",
  MAX(CASE WHEN QD_DAY = 25 THEN '1' ELSE '0' END) AS "DAY25", MAX(CASE WHEN QD_DAY = 26 THEN '1' ELSE '0' END) AS "DAY26",
  MAX(CASE WHEN QD_DAY = 27 THEN '1' ELSE '0' END) AS "DAY27", MAX(CASE WHEN QD_DAY = 28 THEN '1' ELSE '0' END) AS "DAY28",
  MAX(CASE WHEN QD_DAY = 29 THEN '1' ELSE '0' END) AS "DAY29", MAX(CASE WHEN QD_DAY = 30 THEN '1' ELSE '0' END) AS "DAY30",
  MAX(CASE WHEN QD_DAY = 31 THEN '1' ELSE '0' END) AS "DAY31"
FROM (SELECT QD_DAY FROM SIGN_IN WHERE PHONE = ?1 AND QD_MONTH = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM')
      UNION ALL SELECT 0) D;
