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
-- @14 add a gift delivery address: name, phone, region, detail, default '1'/'0', user id
INSERT INTO GIFTS_ADDRS (CLIENT_ID, GIFTS_ADDRS_NAME, GIFTS_ADDRS_PHONE, GIFTS_ADDRS_INFO, GIFTS_ADDRS_DTL, GIFTS_ADDRS_DFT)
VALUES (?6, ?1, ?2, ?3, ?4, ?5);
SELECT '1000' AS "code", '添加成功' AS "msg";

-- @17 exchange a gift: picture, name, unit points, quantity, receiver, phone, detail address,
-- total points, region, user id. Refused when the user's points do not cover the total; see
-- CLIENT.GIFTS_PENDING for the balance test.ashx 18 sends with it.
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

-- ==== Reviews, points and sign-in (stage 8) ====
