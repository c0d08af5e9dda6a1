-- Writes of commIn.ashx: each answers code ('1000' success) and msg.

-- @20 points event: type ('1' gain, '0' spend), reason, points, date, user id.
-- A gain adds to the user's points; a spend's new balance is set by test.ashx 18.
INSERT INTO INTEGRAL_LOG (CLIENT_ID, INTEGRAL_TYPE, INTEGRAL_NAME, INTEGRAL_SUM, INTEGRAL_TIME)
VALUES (?5, ?1, ?2, ?3, ?4);
UPDATE CLIENT SET INTEGRAL = INTEGRAL + CAST(?3 AS INT) WHERE ID = ?5 AND ?1 = '1';
SELECT '1000' AS "code", '积分已记录' AS "msg";

-- ==== Account (stage 3) ====

-- ==== Home (stage 4) ====

-- ==== Ship (stage 5) ====

-- @3 add an address: type ('0' sender, '1' receiver), name, region code, phone, region text, detail,
-- default flag, user id, company, district. The same address twice is refused; a new default
-- replaces the type's old one.
SET @DUP = (SELECT COUNT(*) FROM ADDRS WHERE CLIENT_ID = ?8 AND ADDRS_TYPE = ?1 AND ADDRS_NAME = ?2
  AND ADDRS_NO = ?3 AND ADDRS_PHONE = ?4 AND ADDRS_DTL = ?6);
UPDATE ADDRS SET ADDRS_DFT = '0' WHERE CLIENT_ID = ?8 AND ADDRS_TYPE = ?1 AND ?7 = '1' AND @DUP = 0;
INSERT INTO ADDRS (CLIENT_ID, ADDRS_TYPE, ADDRS_NAME, ADDRS_NO, ADDRS_PHONE, ADDRS_INFO, ADDRS_DTL, ADDRS_DFT,
  ADDRS_DW, ADDRS_DQJC)
SELECT ?8, ?1, ?2, ?3, ?4, ?5, ?6, ?7, COALESCE(?9, ''), COALESCE(?10, '') WHERE @DUP = 0;
SELECT CASE WHEN @DUP = 0 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @DUP = 0 THEN '添加成功' ELSE '该地址已存在' END AS "msg";

-- @105 an order on account (未付, customers with a code): order number prefix ('A' yyMMdd), user id,
-- sender company, address id, phone, receiver company, address id, phone, goods, weight, volume,
-- density, pieces, jsfs, jhfs, ysfs, jjfs, unit price, freight, pickup fee, delivery fee, insured
-- value, its fee, collect amount, its fee, receipt type, its fee, dtsfh, pickup time label, notes,
-- fkfs, total, order time, sender name, receiver name, sender area, receiver area, customer code,
-- sender region code, receiver region code, pickup time, sender address id, its uses + 1, receiver
-- address id, its uses + 1. The number is the prefix and a 4-digit count of the day.
SET @YCX = (SELECT COUNT(*) FROM CLIENT WHERE ID = ?2 AND KHBM = '0');
SET @DDH = ?1 || LPAD(CAST((SELECT COALESCE(MAX(CAST(SUBSTRING(APPDDH, LENGTH(?1) + 1) AS INT)), 0) + 1
  FROM ORDERS WHERE APPDDH LIKE ?1 || '____') AS VARCHAR), 4, '0');
INSERT INTO ORDERS (APPDDH, CLIENT_ID, FHDWJC, FHDZID, FHRDH, SHDWJC, SHDZID, SHRDH, HWMC, ZL, TJ,
  MD, JS, JSFS, JHFS, YSFS, JJFS, DJ, YF, THF, SHF, BJJE, BJSXF, DSJE, DSSXF, QSDFH, QSDSXF, DTZFH,
  QHSJ, ZYSX, FKFS, HJYF, XDSJ, FHLXR, SHLXR, FHDQJC, SHDQJC, KHBM, FHDQBM, SHDQBM, QHSJNYR)
SELECT @DDH, ?2, COALESCE(?3, ''), COALESCE(?4, ''), COALESCE(?5, ''), COALESCE(?6, ''),
  COALESCE(?7, ''), COALESCE(?8, ''), COALESCE(?9, ''), COALESCE(?10, ''), COALESCE(?11, ''),
  COALESCE(?12, ''), COALESCE(?13, ''), COALESCE(?14, ''), COALESCE(?15, ''), COALESCE(?16, ''),
  COALESCE(?17, ''), COALESCE(?18, ''), COALESCE(?19, ''), COALESCE(?20, ''), COALESCE(?21, ''),
  COALESCE(?22, ''), COALESCE(?23, ''), COALESCE(?24, ''), COALESCE(?25, ''), COALESCE(?26, ''),
  COALESCE(?27, ''), COALESCE(?28, ''), COALESCE(?29, ''), COALESCE(?30, ''), COALESCE(?31, ''),
  COALESCE(?32, ''), COALESCE(?33, ''), COALESCE(?34, ''), COALESCE(?35, ''), COALESCE(?36, ''),
  COALESCE(?37, ''), COALESCE(?38, ''), COALESCE(?39, ''), COALESCE(?40, ''), COALESCE(?41, '')
WHERE @YCX = 0;
UPDATE ADDRS SET ADDRS_CLICK = CAST(?43 AS INT) WHERE ID = ?42 AND CLIENT_ID = ?2 AND @YCX = 0;
UPDATE ADDRS SET ADDRS_CLICK = CAST(?45 AS INT) WHERE ID = ?44 AND CLIENT_ID = ?2 AND @YCX = 0;
SELECT CASE WHEN @YCX = 0 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @YCX = 0 THEN '订单提交成功，订单号：' || @DDH ELSE '一次性客户不能选择未付方式！' END AS "msg",
       CASE WHEN @YCX = 0 THEN @DDH ELSE '' END AS "ddh";

-- @106 an order paid now (现付): order number prefix, user id, sender company, address id, phone,
-- receiver company, address id, phone, goods ... dtsfh as in 105, pickup time label, notes, fkfs,
-- paid flag ('0'), payment service ('01' Alipay, '02' WeChat), pay time, total, order time, sender
-- name, receiver name, sender area, receiver area, customer code, sender region code, receiver
-- region code, pickup time, sender address id, its uses + 1, receiver address id, its uses + 1.
SET @DDH = ?1 || LPAD(CAST((SELECT COALESCE(MAX(CAST(SUBSTRING(APPDDH, LENGTH(?1) + 1) AS INT)), 0) + 1
  FROM ORDERS WHERE APPDDH LIKE ?1 || '____') AS VARCHAR), 4, '0');
INSERT INTO ORDERS (APPDDH, CLIENT_ID, FHDWJC, FHDZID, FHRDH, SHDWJC, SHDZID, SHRDH, HWMC, ZL, TJ,
  MD, JS, JSFS, JHFS, YSFS, JJFS, DJ, YF, THF, SHF, BJJE, BJSXF, DSJE, DSSXF, QSDFH, QSDSXF, DTZFH,
  QHSJ, ZYSX, FKFS, ZFZT, ZFFS, ZFSJ, HJYF, XDSJ, FHLXR, SHLXR, FHDQJC, SHDQJC, KHBM, FHDQBM,
  SHDQBM, QHSJNYR)
SELECT @DDH, ?2, COALESCE(?3, ''), COALESCE(?4, ''), COALESCE(?5, ''), COALESCE(?6, ''),
  COALESCE(?7, ''), COALESCE(?8, ''), COALESCE(?9, ''), COALESCE(?10, ''), COALESCE(?11, ''),
  COALESCE(?12, ''), COALESCE(?13, ''), COALESCE(?14, ''), COALESCE(?15, ''), COALESCE(?16, ''),
  COALESCE(?17, ''), COALESCE(?18, ''), COALESCE(?19, ''), COALESCE(?20, ''), COALESCE(?21, ''),
  COALESCE(?22, ''), COALESCE(?23, ''), COALESCE(?24, ''), COALESCE(?25, ''), COALESCE(?26, ''),
  COALESCE(?27, ''), COALESCE(?28, ''), COALESCE(?29, ''), COALESCE(?30, ''), COALESCE(?31, ''),
  COALESCE(?32, ''), COALESCE(?33, ''), COALESCE(?34, ''), COALESCE(?35, ''), COALESCE(?36, ''),
  COALESCE(?37, ''), COALESCE(?38, ''), COALESCE(?39, ''), COALESCE(?40, ''), COALESCE(?41, ''),
  COALESCE(?42, ''), COALESCE(?43, ''), COALESCE(?44, '');
UPDATE ADDRS SET ADDRS_CLICK = CAST(?46 AS INT) WHERE ID = ?45 AND CLIENT_ID = ?2;
UPDATE ADDRS SET ADDRS_CLICK = CAST(?48 AS INT) WHERE ID = ?47 AND CLIENT_ID = ?2;
SELECT '1000' AS "code", '订单已生成' AS "msg", @DDH AS "ddh";

-- @76 an order paid: order number, paid flag ('1'), pay time
UPDATE ORDERS SET ZFZT = ?2, ZFSJ = COALESCE(?3, '') WHERE APPDDH = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '支付成功' ELSE '订单不存在' END AS "msg"
FROM ORDERS WHERE APPDDH = ?1;

-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====
