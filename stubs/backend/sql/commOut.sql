-- Queries of commOut.ashx, one entry "-- @number" each.

-- ==== Account (stage 3) ====

-- ==== Home (stage 4) ====

-- ==== Ship (stage 5) ====

-- @4 addresses of a type ('0' sender, '1' receiver): type, user id; the default first, then the
-- most used (also read by the address book, stage 7)
SELECT ADDRS_INFO, ADDRS_DTL, ADDRS_PHONE, ADDRS_NO, ADDRS_DW, ADDRS_NAME, ADDRS_DQJC, ADDRS_DFT,
       ADDRS_CLICK, ID
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?2
ORDER BY ADDRS_DFT DESC, ADDRS_CLICK DESC, ID;

-- @39 sender addresses matching a keyword: '0', keyword, user id
SELECT ADDRS_INFO, ADDRS_DTL, ADDRS_PHONE, ADDRS_NO, ADDRS_DW, ADDRS_NAME, ADDRS_DQJC, ADDRS_DFT,
       ADDRS_CLICK, ID
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?3
  AND LOCATE(?2, ADDRS_NAME || ' ' || ADDRS_DW || ' ' || ADDRS_PHONE || ' ' || ADDRS_INFO || ' ' || ADDRS_DTL) > 0
ORDER BY ADDRS_DFT DESC, ADDRS_CLICK DESC, ID;

-- @40 receiver addresses matching a keyword: '1', keyword, user id
SELECT ADDRS_INFO, ADDRS_DTL, ADDRS_PHONE, ADDRS_NO, ADDRS_DW, ADDRS_NAME, ADDRS_DQJC, ADDRS_DFT,
       ADDRS_CLICK, ID
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?3
  AND LOCATE(?2, ADDRS_NAME || ' ' || ADDRS_DW || ' ' || ADDRS_PHONE || ' ' || ADDRS_INFO || ' ' || ADDRS_DTL) > 0
ORDER BY ADDRS_DFT DESC, ADDRS_CLICK DESC, ID;

-- @37 the id of the user's address added last: user id
SELECT CASE WHEN MAX(ID) IS NULL THEN '1002' ELSE '1000' END AS "code", CAST(MAX(ID) AS VARCHAR) AS "id"
FROM ADDRS WHERE CLIENT_ID = ?1;

-- @72 the default address of a type: '0' sender / '1' receiver, user id; no row when there is none
SELECT ADDRS_INFO, ADDRS_PHONE, ADDRS_DTL, ADDRS_DW, ADDRS_NO, ADDRS_NAME, ADDRS_DQJC,
       ADDRS_CLICK, ID
FROM ADDRS WHERE ADDRS_TYPE = ?1 AND CLIENT_ID = ?2 AND ADDRS_DFT = '1'
ORDER BY ID DESC LIMIT 1;

-- @10 pickup fee in the sender's region: company '0001', customer code, region code
SELECT HWZL, HWTJ, THF FROM FEE_AREA WHERE GSBM = ?1 AND DQBM = ?3;

-- @11 delivery fee in the receiver's region: company '0001', customer code, region code
SELECT HWZL, HWTJ, SHF FROM FEE_AREA WHERE GSBM = ?1 AND DQBM = ?3;

-- @12 next-day prices: company '0001', customer code, origin '010101', receiver's region code;
-- SFTJ 1 when the customer has a special price (ZLTJ, TJTJ, TJSHF)
SELECT S.ZLJ AS ZLBZJ, S.TJJ AS TJBZJ, S.SHF AS BZSHF, CASE WHEN T.ZLJ IS NULL THEN '0' ELSE '1' END AS SFTJ,
       COALESCE(T.ZLJ, '0') AS ZLTJ, COALESCE(T.TJJ, '0') AS TJTJ, COALESCE(T.SHF, '0') AS TJSHF, S.ZDXJ
FROM FEE_NEXTDAY S
LEFT JOIN FEE_NEXTDAY T ON T.GSBM = S.GSBM AND T.KHBM = ?2 AND T.KHBM <> '' AND T.QSDQ = S.QSDQ AND T.DQBM = S.DQBM
WHERE S.GSBM = ?1 AND S.KHBM = '' AND S.QSDQ = ?3 AND S.DQBM = ?4;

-- @13 ordinary prices by density band: company '0001', customer code, origin '010101', receiver's
-- region code; a band with SFTJ '1' has the customer's special price (TJ, TJJFFS)
SELECT S.QSMD AS QSMDBL, S.JZMD AS JZMDBL, S.JG AS BZJ, S.JFFS AS BZJFFS,
       CASE WHEN T.JG IS NULL THEN '0' ELSE '1' END AS SFTJ, COALESCE(T.JG, '') AS TJ,
       COALESCE(T.JFFS, '') AS TJJFFS, S.ZDXJ
FROM FEE_BAND S
LEFT JOIN FEE_BAND T ON T.GSBM = S.GSBM AND T.KHBM = ?2 AND T.KHBM <> '' AND T.QSDQ = S.QSDQ AND T.DQBM = S.DQBM
  AND T.QSMD = S.QSMD
WHERE S.GSBM = ?1 AND S.KHBM = '' AND S.QSDQ = ?3 AND S.DQBM = ?4
ORDER BY CAST(S.QSMD AS DECIMAL(10, 4));

-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====
