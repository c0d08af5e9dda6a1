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

-- ==== Reviews, points and sign-in (stage 8) ====
