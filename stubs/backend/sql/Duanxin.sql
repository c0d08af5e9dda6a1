-- Stand-in for the SMS gateway behind Duanxin.ashx: it sends nothing, it makes a six-digit code
-- and returns it as yzm, which the app keeps and compares with what the user types.

-- @45 register code: phone
SELECT LPAD(CAST(CAST(FLOOR(RAND() * 1000000) AS INT) AS VARCHAR), 6, '0') AS "yzm", '1000' AS "code";

-- @46 forgot-password code: phone
SELECT LPAD(CAST(CAST(FLOOR(RAND() * 1000000) AS INT) AS VARCHAR), 6, '0') AS "yzm", '1000' AS "code";

-- @47 quick-login code: phone
SELECT LPAD(CAST(CAST(FLOOR(RAND() * 1000000) AS INT) AS VARCHAR), 6, '0') AS "yzm", '1000' AS "code";
