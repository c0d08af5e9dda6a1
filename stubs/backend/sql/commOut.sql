-- Queries of commOut.ashx, one entry "-- @number" each.

-- ==== Account (stage 3) ====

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

-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====
