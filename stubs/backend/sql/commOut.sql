-- Queries of commOut.ashx, one entry "-- @number" each.

-- ==== Account (stage 3) ====

-- @8 a user's profile: user id. A birthday not yet set reads '0' (the profile screen's test).
SELECT CLIENT_NAME AS "CLIENT_NAME", CLIENT_EMAIL AS "CLIENT_EMAIL", RELATER AS "RELATER", BALANCE AS "BALANCE",
       CASE WHEN SRSJ = '' THEN '0' ELSE SRSJ END AS "SRSJ", CAST(INTEGRAL AS VARCHAR) AS "INTEGRAL",
       HEAD_IMG AS "HEAD_IMG"
FROM CLIENT WHERE ID = ?1;

-- ==== Home (stage 4) ====

-- ==== Ship (stage 5) ====

-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

-- @4 addresses of one type: '0' sender / '1' receiver, user id; the default first
-- (also stage 5: fahuodizhi, shouhuodizhi)
SELECT CAST(ID AS VARCHAR) AS "ID", ADDRS_NAME AS "ADDRS_NAME", ADDRS_DW AS "ADDRS_DW", ADDRS_PHONE AS "ADDRS_PHONE",
       ADDRS_INFO AS "ADDRS_INFO", ADDRS_DTL AS "ADDRS_DTL", ADDRS_NO AS "ADDRS_NO", ADDRS_DQJC AS "ADDRS_DQJC",
       ADDRS_DFT AS "ADDRS_DFT", CAST(ADDRS_CLICK AS VARCHAR) AS "ADDRS_CLICK"
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?2 ORDER BY ADDRS_DFT DESC, ID;

-- @15 gift delivery addresses: user id; the default first (also stage 6: lipinshouhuodizhi)
SELECT CAST(ID AS VARCHAR) AS "ID", GIFTS_ADDRS_NAME AS "GIFTS_ADDRS_NAME", GIFTS_ADDRS_PHONE AS "GIFTS_ADDRS_PHONE",
       GIFTS_ADDRS_INFO AS "GIFTS_ADDRS_INFO", GIFTS_ADDRS_DTL AS "GIFTS_ADDRS_DTL", GIFTS_ADDRS_DFT AS "GIFTS_ADDRS_DFT"
FROM GIFTS_ADDRS WHERE CLIENT_ID = ?1 ORDER BY GIFTS_ADDRS_DFT DESC, ID;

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
