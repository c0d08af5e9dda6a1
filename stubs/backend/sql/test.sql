-- Checks of test.ashx: each answers code ('1000' success) and msg.

-- @0 register: phone, password
SET @TAKEN = (SELECT COUNT(*) FROM CLIENT WHERE PHONE = ?1);
INSERT INTO CLIENT (PHONE, PWD) SELECT ?1, ?2 WHERE @TAKEN = 0;
SELECT CASE WHEN @TAKEN = 0 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @TAKEN = 0 THEN '注册成功' ELSE '该手机号已注册' END AS "msg";

-- @1 login: account (phone), password; jrsj is the server's date
SELECT '1000' AS "code", '登录成功' AS "msg", ID AS "result", KHBM AS "khbm", CAST(INTEGRAL AS VARCHAR) AS "yhjf",
       BALANCE AS "yhye", FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd') AS "jrsj"
FROM CLIENT WHERE PHONE = ?1 AND PWD = ?2
UNION ALL
SELECT '1002', '用户名或密码错误', 0, '', '', '', ''
WHERE NOT EXISTS (SELECT 1 FROM CLIENT WHERE PHONE = ?1 AND PWD = ?2);

-- @48 user by phone: phone; jrsj is the server's date, as in @1
SELECT '1000' AS "code", '验证成功' AS "msg", ID AS "result", KHBM AS "khbm", CAST(INTEGRAL AS VARCHAR) AS "yhjf",
       BALANCE AS "yhye", FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd') AS "jrsj"
FROM CLIENT WHERE PHONE = ?1
UNION ALL
SELECT '1002', '该手机号未注册', 0, '', '', '', ''
WHERE NOT EXISTS (SELECT 1 FROM CLIENT WHERE PHONE = ?1);

-- @49 set a new password: user id, password
UPDATE CLIENT SET PWD = ?2 WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '密码设置成功' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;

-- @54 user id by phone and password
SELECT '1000' AS "code", CAST(ID AS VARCHAR) AS "id" FROM CLIENT WHERE PHONE = ?1 AND PWD = ?2
UNION ALL
SELECT '1002', '' WHERE NOT EXISTS (SELECT 1 FROM CLIENT WHERE PHONE = ?1 AND PWD = ?2);

-- ==== Account (stage 3) ====

-- @7 change the password: user id, old password, new password
SET @OK = (SELECT COUNT(*) FROM CLIENT WHERE ID = ?1 AND PWD = ?2);
UPDATE CLIENT SET PWD = ?3 WHERE ID = ?1 AND @OK = 1;
SELECT CASE WHEN @OK = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @OK = 1 THEN '密码修改成功，请重新登录' ELSE '原密码错误' END AS "msg";

-- @53 set the birthday once: user id, birthday yyyy-MM-dd
SET @UNSET = (SELECT COUNT(*) FROM CLIENT WHERE ID = ?1 AND SRSJ IN ('', '0'));
UPDATE CLIENT SET SRSJ = ?2 WHERE ID = ?1 AND @UNSET = 1;
SELECT CASE WHEN @UNSET = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN @UNSET = 1 THEN '生日设置成功' ELSE '生日只能设置一次' END AS "msg";

-- ==== Home (stage 4) ====

-- ==== Ship (stage 5) ====

-- ==== Gifts and service points (stage 6) ====
-- @18 new points balance after a gift exchange: user id, balance. It takes effect with its order
-- (commIn 17), which the app sends first (see CLIENT.GIFTS_PENDING).
SET @P = (SELECT GIFTS_PENDING FROM CLIENT WHERE ID = ?1);
UPDATE CLIENT SET INTEGRAL = CASE WHEN @P = -1 THEN CAST(?2 AS INT) ELSE INTEGRAL END,
  GIFTS_PENDING = CASE WHEN @P < 0 THEN NULL ELSE CAST(?2 AS INT) END
WHERE ID = ?1;
SELECT CASE WHEN @P = -2 THEN '1002' ELSE '1000' END AS "code",
       CASE WHEN @P = -2 THEN '兑换未成功，积分未变' ELSE '积分已更新' END AS "msg";


-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====

-- Day flags (CLIENT): a new day clears the flag (52, 57, 58); signing in (60) or earning the day's
-- review points (55, 56) sets it with the day.

-- @52 a new day for sign-in: user id
UPDATE CLIENT SET ISQD = '0' WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '可以签到' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;

-- @55 shipper's review points earned: user id, date 'yyyy-MM-dd'
UPDATE CLIENT SET ISFHPJ = '1', FHPJSJ = ?2 WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1003' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '已记录' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;

-- @56 receiver's review points earned: user id, date 'yyyy-MM-dd'
UPDATE CLIENT SET ISSHPJ = '1', SHPJSJ = ?2 WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1003' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '已记录' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;

-- @57 a new day for shipper's review points: user id
UPDATE CLIENT SET ISFHPJ = '0' WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '可以评价' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;

-- @58 a new day for receiver's review points: user id
UPDATE CLIENT SET ISSHPJ = '0' WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '可以评价' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;

-- @60 signed in today (the server's date): user id, '0' or '1' (not kept)
UPDATE CLIENT SET ISQD = '1', QDSJ = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd') WHERE ID = ?1;
SELECT CASE WHEN COUNT(*) = 1 THEN '1000' ELSE '1002' END AS "code",
       CASE WHEN COUNT(*) = 1 THEN '签到成功' ELSE '用户不存在' END AS "msg"
FROM CLIENT WHERE ID = ?1;
