-- Queries of commOut.ashx, one entry "-- @number" each.

-- ==== Account (stage 3) ====

-- ==== Home (stage 4) ====

-- ==== Ship (stage 5) ====

-- ==== Gifts and service points (stage 6) ====
-- @15 gift delivery addresses: user id (also wode/dzglFragment3); DFT '1' the default
SELECT ID, GIFTS_ADDRS_NAME, GIFTS_ADDRS_INFO, GIFTS_ADDRS_DTL, GIFTS_ADDRS_PHONE, GIFTS_ADDRS_DFT
FROM GIFTS_ADDRS WHERE CLIENT_ID = ?1 ORDER BY GIFTS_ADDRS_DFT DESC, ID;

-- @16 gifts offered for points
SELECT GIFTS_IMG, GIFTS_NAME, GIFTS_PRICE FROM GIFTS ORDER BY ID;

-- @26 service points, the head office first
SELECT FWD_NAME, FWD_ADDRS, FWD_PHONE1, FWD_PHONE2, FHB_LXR_NAME, IS_DHB, DHB_PHONE1, DHB_PHONE2, DHB_LXR_NAME
FROM FWD ORDER BY ID;


-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====
