-- Writes of commIn.ashx: each answers code ('1000' success) and msg.

-- @20 points event: type ('1' gain, '0' spend), reason, points, date, user id.
-- A gain adds to the user's points; a spend's new balance is set by test.ashx 18.
INSERT INTO INTEGRAL_LOG (CLIENT_ID, INTEGRAL_TYPE, INTEGRAL_NAME, INTEGRAL_SUM, INTEGRAL_TIME)
VALUES (?5, ?1, ?2, ?3, ?4);
UPDATE CLIENT SET INTEGRAL = INTEGRAL + CAST(?3 AS INT) WHERE ID = ?5 AND ?1 = '1';
SELECT '1000' AS "code", '积分已记录' AS "msg";

-- ==== Account (stage 3) ====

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

-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====
