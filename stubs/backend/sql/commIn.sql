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

-- ==== Ship (stage 5) ====

-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====
