-- Writes of commIn.ashx: each answers code ('1000' success) and msg.

-- @20 points event: type ('1' gain, '0' spend), reason, points, date, user id.
-- A gain adds to the user's points; a spend's new balance is set by test.ashx 18.
INSERT INTO INTEGRAL_LOG (CLIENT_ID, INTEGRAL_TYPE, INTEGRAL_NAME, INTEGRAL_SUM, INTEGRAL_TIME)
VALUES (?5, ?1, ?2, ?3, ?4);
UPDATE CLIENT SET INTEGRAL = INTEGRAL + CAST(?3 AS INT) WHERE ID = ?5 AND ?1 = '1';
SELECT '1000' AS "code", '积分已记录' AS "msg";

-- ==== Account (stage 3) ====

-- @9 save the profile: user id, name, email, contact
UPDATE CLIENT SET CLIENT_NAME = ?2, CLIENT_EMAIL = ?3, RELATER = ?4 WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '资料修改成功' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;

-- @75 store the uploaded avatar: user id, file name under /UploadFile/use_headimage/
UPDATE CLIENT SET HEAD_IMG = ?2 WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '头像已更新' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;

-- ==== Home (stage 4) ====

-- @65 receipt photo of a waybill: waybill number, uploaded file name
UPDATE WAYBILL SET HDZP = ?2 WHERE TYDH = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '回单照片已保存' ELSE '托运单号不存在' END AS "msg"
FROM WAYBILL WHERE TYDH = ?1;

-- @66 first goods photo: waybill number, uploaded file name
UPDATE WAYBILL SET HWZP1 = ?2 WHERE TYDH = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '货物照片已保存' ELSE '托运单号不存在' END AS "msg"
FROM WAYBILL WHERE TYDH = ?1;

-- @67 second goods photo: waybill number, uploaded file name
UPDATE WAYBILL SET HWZP2 = ?2 WHERE TYDH = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '货物照片已保存' ELSE '托运单号不存在' END AS "msg"
FROM WAYBILL WHERE TYDH = ?1;

-- @68 receipt photos' state of a waybill: waybill number, state ('2' photos uploaded)
UPDATE WAYBILL SET HDZT = ?2 WHERE TYDH = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '回单状态已更新' ELSE '托运单号不存在' END AS "msg"
FROM WAYBILL WHERE TYDH = ?1;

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
-- @14 add a gift delivery address: name, phone, region, detail, default '1'/'0', user id
INSERT INTO GIFTS_ADDRS (CLIENT_ID, GIFTS_ADDRS_NAME, GIFTS_ADDRS_PHONE, GIFTS_ADDRS_INFO, GIFTS_ADDRS_DTL, GIFTS_ADDRS_DFT)
VALUES (?6, ?1, ?2, ?3, ?4, ?5);
SELECT '1000' AS "code", '添加成功' AS "msg";

-- @17 exchange a gift: picture, name, unit points, quantity, receiver, phone, detail address,
-- total points, region, user id. Refused when the user's points do not cover the total; see
-- CLIENT.GIFTS_PENDING for the balance test.ashx 18 sends after it.
SET @P = (SELECT GIFTS_PENDING FROM CLIENT WHERE ID = ?10);
SET @OK = (SELECT COUNT(*) FROM CLIENT WHERE ID = ?10 AND INTEGRAL >= CAST(?8 AS INT));
INSERT INTO GIFTS_ORDER (CLIENT_ID, GIFTS_IMAGE, GIFTS_NAME, GIFTS_PRICE, GIFTS_NO, GIFTS_SUM,
  RECEIVER_NAME, RECEIVER_PHONE, RECEIVER_REGION, RECEIVER_ADDRS)
SELECT ?10, ?1, ?2, ?3, ?4, ?8, ?5, ?6, ?9, ?7 WHERE @OK = 1;
UPDATE CLIENT SET INTEGRAL = CASE WHEN @OK = 1 AND @P >= 0 THEN @P ELSE INTEGRAL END,
  GIFTS_PENDING = CASE WHEN @P >= 0 THEN NULL WHEN @OK = 1 THEN -1 ELSE -2 END
WHERE ID = ?10;
SELECT CASE WHEN @OK = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @OK = 1 THEN '兑换成功' ELSE '积分不足，兑换失败' END AS "msg";

-- @35 set the default flag of all of a user's gift addresses from one value to another:
-- user id, from, to ("1", "0" clears the default); also wode/lipinxgActivity
UPDATE GIFTS_ADDRS SET GIFTS_ADDRS_DFT = ?3 WHERE CLIENT_ID = ?1 AND GIFTS_ADDRS_DFT = ?2;
SELECT '1000' AS "code", '修改成功' AS "msg";


-- ==== Address book and orders (stage 7) ====

-- @34 clear the default of one address type: user id, type '0'/'1', old flag '1', new flag '0'
UPDATE ADDRS SET ADDRS_DFT = ?4 WHERE CLIENT_ID = ?1 AND ADDRS_TYPE = ?2 AND ADDRS_DFT = ?3;
SELECT '1000' AS "code", '默认地址已清除' AS "msg";

-- @36 change a sender/receiver address: id, name, company, phone, region text, detail, default
-- flag, region short name, region code; refused when the name, region or detail is empty
SET @OK = (SELECT COUNT(*) FROM ADDRS WHERE ID = ?1 AND COALESCE(?2, '') <> '' AND COALESCE(?5, '') <> ''
           AND COALESCE(?6, '') <> '');
UPDATE ADDRS SET ADDRS_NAME = ?2, ADDRS_DW = COALESCE(?3, ''), ADDRS_PHONE = ?4, ADDRS_INFO = ?5, ADDRS_DTL = ?6,
       ADDRS_DFT = ?7, ADDRS_DQJC = COALESCE(?8, ''), ADDRS_NO = COALESCE(?9, ADDRS_NO) WHERE ID = ?1 AND @OK = 1;
SELECT CASE WHEN @OK = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @OK = 1 THEN '地址修改成功' ELSE '请填写完整的地址信息' END AS "msg";

-- @37 change a gift address: id, recipient, phone, region, detail, default flag; refused when the
-- recipient, region or detail is empty
SET @OK = (SELECT COUNT(*) FROM GIFTS_ADDRS WHERE ID = ?1 AND COALESCE(?2, '') <> '' AND COALESCE(?4, '') <> ''
           AND COALESCE(?5, '') <> '');
UPDATE GIFTS_ADDRS SET GIFTS_ADDRS_NAME = ?2, GIFTS_ADDRS_PHONE = ?3, GIFTS_ADDRS_INFO = ?4, GIFTS_ADDRS_DTL = ?5,
       GIFTS_ADDRS_DFT = ?6 WHERE ID = ?1 AND @OK = 1;
SELECT CASE WHEN @OK = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @OK = 1 THEN '地址修改成功' ELSE '请填写完整的地址信息' END AS "msg";

-- @73 delete a sender/receiver address: id
SET @N = (SELECT COUNT(*) FROM ADDRS WHERE ID = ?1);
DELETE FROM ADDRS WHERE ID = ?1;
SELECT CASE WHEN @N = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @N = 1 THEN '地址删除成功' ELSE '地址不存在' END AS "msg";

-- @74 delete a gift address: id
SET @N = (SELECT COUNT(*) FROM GIFTS_ADDRS WHERE ID = ?1);
DELETE FROM GIFTS_ADDRS WHERE ID = ?1;
SELECT CASE WHEN @N = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @N = 1 THEN '地址删除成功' ELSE '地址不存在' END AS "msg";

-- @100 cancel an order: order no; refused once dispatched or cancelled
SET @S = (SELECT CASE WHEN DJZT = '3' THEN 'C' WHEN PCZT = '1' OR DJZT = '2' THEN 'D' ELSE 'O' END
          FROM ORDERS WHERE APPDDH = ?1);
UPDATE ORDERS SET DJZT = '3' WHERE APPDDH = ?1 AND @S = 'O';
SELECT CASE WHEN @S = 'O' THEN '1000' ELSE '1002' END AS "code",
       CASE @S WHEN 'O' THEN '订单已取消' WHEN 'D' THEN '订单已派车，不能取消' WHEN 'C' THEN '订单已取消过'
            ELSE '订单不存在' END AS "msg";

-- ==== Reviews, points and sign-in (stage 8) ====

-- @44 shipper's review: tydh, overall rating, three more ratings, a flag (not kept), comment.
-- The overall rating is also the waybill's FHZTMYD, which marks it reviewed.
SET @N = (SELECT COUNT(*) FROM WAYBILL WHERE TYDH = ?1);
UPDATE WAYBILL SET FHZTMYD = ?2, FHPJ1 = ?2, FHPJ2 = ?3, FHPJ3 = ?4, FHPJ4 = ?5, FHPJNR = COALESCE(?7, '')
WHERE TYDH = ?1;
SELECT CASE WHEN @N = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @N = 1 THEN '评价成功' ELSE '运单不存在' END AS "msg";

-- @59 receiver's review: tydh, overall rating, three more ratings, tyjg (not kept), comment
SET @N = (SELECT COUNT(*) FROM WAYBILL WHERE TYDH = ?1);
UPDATE WAYBILL SET SHZTMYD = ?2, SHPJ1 = ?2, SHPJ2 = ?3, SHPJ3 = ?4, SHPJ4 = ?5, SHPJNR = COALESCE(?7, '')
WHERE TYDH = ?1;
SELECT CASE WHEN @N = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @N = 1 THEN '评价成功' ELSE '运单不存在' END AS "msg";

-- @72 mark a signed day of this month: usename, day of the month
INSERT INTO SIGN_IN (PHONE, QD_MONTH, QD_DAY)
SELECT ?1, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM'), CAST(?2 AS INT) WHERE NOT EXISTS (
  SELECT 1 FROM SIGN_IN WHERE PHONE = ?1 AND QD_MONTH = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM')
  AND QD_DAY = CAST(?2 AS INT));
SELECT '1000' AS "code", '签到已记录' AS "msg";

-- @101 confirm receipt of an open gift exchange: its ID
SET @N = (SELECT COUNT(*) FROM GIFTS_ORDER WHERE ID = ?1 AND GIFTS_STATE = '0');
UPDATE GIFTS_ORDER SET GIFTS_STATE = '1' WHERE ID = ?1 AND GIFTS_STATE = '0';
SELECT CASE WHEN @N = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @N = 1 THEN '已确认收货' ELSE '该兑换已完成' END AS "msg";
