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

-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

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
