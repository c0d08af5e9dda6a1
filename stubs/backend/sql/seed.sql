-- A small seed: a customer with a customer code and a one-time customer (code 0).
INSERT INTO CLIENT (PHONE, PWD, KHBM, CLIENT_NAME, CLIENT_EMAIL, RELATER, BALANCE, INTEGRAL, SRSJ)
VALUES ('13800000001', '123456', '1234', '张三', 'zhangsan@example.com', '张三', '200.00', 1000, '1990-05-20');
INSERT INTO CLIENT (PHONE, PWD, KHBM, CLIENT_NAME, BALANCE, INTEGRAL)
VALUES ('13800000002', '654321', '0', '李四', '0.00', 300);

-- Waybills of the customer 13800000001 (customer code 1234): sent, received, one of each not yet
-- reviewed and one already reviewed; one of another customer.
INSERT INTO WAYBILL (TYDH, TYRQ, TYRMC, TYRSJ, TYRBM, SHRMC, SHRSJ, SHRBM, GSDMS, MDDMS, SL, WFJE, DQZTMS,
  ZTMS1, ZTSJ1, ZTMS2, ZTSJ2, ZTMS3, ZTSJ3, ZTMS4, ZTSJ4) VALUES
('TYD1001', '2026-12-01 09:30:00', '张三', '13800000001', '1234', '王五', '13900000005', '', '嘉兴', '深圳', '3', 120.00, '已签收',
  '已揽收', '2026-12-01 09:30:00', '运输中', '2026-12-01 18:00:00', '派送中', '2026-12-03 08:00:00', '已签收', '2026-12-03 15:20:00'),
('TYD1002', '2026-12-05 10:00:00', '张三', '13800000001', '1234', '赵六', '13900000006', '', '嘉兴', '杭州', '1', 45.50, '运输中',
  '已揽收', '2026-12-05 10:00:00', '运输中', '2026-12-05 20:00:00', '', '', '', ''),
('TYD1003', '2026-12-02 14:00:00', '孙七', '13900000007', '', '张三', '13800000001', '1234', '深圳', '嘉兴', '2', 88.00, '已签收',
  '已揽收', '2026-12-02 14:00:00', '运输中', '2026-12-02 22:00:00', '派送中', '2026-12-04 09:00:00', '已签收', '2026-12-04 11:30:00'),
('TYD1004', '2026-11-20 08:00:00', '张三', '13800000001', '1234', '周八', '13900000008', '', '嘉兴', '广州', '5', 200.00, '已签收',
  '已揽收', '2026-11-20 08:00:00', '运输中', '2026-11-20 19:00:00', '派送中', '2026-11-22 08:30:00', '已签收', '2026-11-22 16:00:00'),
('TYD2001', '2026-12-06 11:00:00', '吴九', '13900000009', '5678', '郑十', '13900000010', '', '杭州', '宁波', '1', 30.00, '已揽收',
  '已揽收', '2026-12-06 11:00:00', '', '', '', '', '', '');
UPDATE WAYBILL SET FHZTMYD = '5', FHPJ1 = '5', FHPJ2 = '5', FHPJ3 = '4', FHPJ4 = '5', FHPJNR = '很好' WHERE TYDH = 'TYD1004';

-- Sender ('0') and receiver ('1') addresses of 13800000001 (ID 1), defaults first.
INSERT INTO ADDRS (CLIENT_ID, ADDRS_TYPE, ADDRS_NAME, ADDRS_DW, ADDRS_PHONE, ADDRS_INFO, ADDRS_DTL, ADDRS_NO, ADDRS_DQJC, ADDRS_DFT, ADDRS_CLICK) VALUES
(1, '0', '张三', '嘉兴三福贸易', '13800000001', '浙江 嘉兴 南湖区', '南湖路1号', '010103', '嘉兴', '1', 3),
(1, '0', '张三', '嘉兴三福仓库', '13800000001', '浙江 嘉兴 秀洲区', '秀洲大道8号', '010101', '嘉兴', '0', 1),
(1, '1', '王五', '深圳王记', '13900000005', '广东 深圳 福田区', '福田路2号', '020103', '深圳', '1', 2),
(1, '1', '赵六', '杭州赵氏', '13900000006', '浙江 杭州 西湖区', '西湖大道9号', '010202', '杭州', '0', 0);

-- Gift delivery addresses of 13800000001.
INSERT INTO GIFTS_ADDRS (CLIENT_ID, GIFTS_ADDRS_NAME, GIFTS_ADDRS_PHONE, GIFTS_ADDRS_INFO, GIFTS_ADDRS_DTL, GIFTS_ADDRS_DFT) VALUES
(1, '张三', '13800000001', '浙江 嘉兴 南湖区', '南湖路1号', '1'),
(1, '张小三', '13800000011', '浙江 杭州 西湖区', '文三路5号', '0');

-- Gift exchanges of 13800000001: one completed, one open.
INSERT INTO GIFTS_ORDER (CLIENT_ID, GIFTS_IMAGE, GIFTS_NAME, GIFTS_PRICE, GIFTS_NO, GIFTS_SUM, RECEIVER_NAME, RECEIVER_PHONE, RECEIVER_REGION, RECEIVER_ADDRS, GIFTS_STATE) VALUES
(1, 'gift1.png', '保温杯', '200', '1', '200', '张三', '13800000001', '浙江 嘉兴 南湖区', '南湖路1号', '1'),
(1, 'gift2.png', '雨伞', '100', '2', '200', '张三', '13800000001', '浙江 嘉兴 南湖区', '南湖路1号', '0');

-- App orders of 13800000001: one not dispatched, one dispatched.
INSERT INTO ORDERS (APPDDH, CLIENT_ID, XDSJ, DJZT, PCZT, KHBM, FHDWJC, FHLXR, FHRDH, FHDQJC, FHDQBM, SHDWJC, SHLXR, SHRDH, SHDQJC, SHDQBM,
  HWMC, ZL, TJ, JS, JHFS, YSFS, YF, THF, SHF, BJSXF, DSSXF, QSDSXF, DTZFH, FKFS, HJYF, ZYSX) VALUES
('A2612100001', 1, '2026-12-10 09-00-00', '未派车', '0', '001234', '嘉兴三福贸易', '张三', '13800000001', '嘉兴', '010103', '深圳王记', '王五', '13900000005', '深圳', '020103',
  '服装', '50', '0.5', '5', '上门提货', '汽运', '100', '10', '10', '0', '0', '0', '否', '未付', '120', '轻放'),
('A2612080001', 1, '2026-12-08 15-30-00', '已派车', '1', '001234', '嘉兴三福贸易', '张三', '13800000001', '嘉兴', '010103', '杭州赵氏', '赵六', '13900000006', '杭州', '010202',
  '配件', '20', '0.2', '2', '上门提货', '汽运', '60', '10', '0', '0', '0', '0', '否', '未付', '70', '');
UPDATE ORDERS SET THSJ = '刘师傅', THCPH = '浙F12345', THSJDH = '13900000099' WHERE APPDDH = 'A2612080001';

-- ==== Account (stage 3) ====

-- ==== Home (stage 4) ====

-- ==== Ship (stage 5) ====
-- Fee rates for every region of regions.txt, by province (01 浙江, 02 广东, 03 江苏, 04 上海).
INSERT INTO FEE_AREA (GSBM, DQBM, HWZL, HWTJ, THF, SHF)
SELECT '0001', C, '1', '3', CASE LEFT(C, 2) WHEN '01' THEN '20' WHEN '02' THEN '30' ELSE '25' END,
  CASE LEFT(C, 2) WHEN '01' THEN '20' WHEN '02' THEN '30' ELSE '25' END
FROM (VALUES
  ('010101'), ('010102'), ('010103'), ('010104'), ('010105'), ('010201'), ('010202'), ('010203'),
  ('010204'), ('010301'), ('010302'), ('010303'), ('020101'), ('020102'), ('020103'), ('020104'),
  ('020105'), ('020201'), ('020202'), ('020203'), ('020204'), ('030101'), ('030102'), ('030103'),
  ('030201'), ('030202'), ('030203'), ('040101'), ('040102'), ('040103')) AS R(C);
INSERT INTO FEE_NEXTDAY (GSBM, QSDQ, DQBM, ZLJ, TJJ, SHF, ZDXJ)
SELECT GSBM, '010101', DQBM, CASE LEFT(DQBM, 2) WHEN '01' THEN '1.2' WHEN '02' THEN '2' ELSE '1.6' END,
  CASE LEFT(DQBM, 2) WHEN '01' THEN '200' WHEN '02' THEN '300' ELSE '250' END,
  CASE LEFT(DQBM, 2) WHEN '01' THEN '15' WHEN '02' THEN '25' ELSE '20' END,
  CASE LEFT(DQBM, 2) WHEN '01' THEN '30' WHEN '02' THEN '50' ELSE '40' END
FROM FEE_AREA;
-- Light goods (up to 0.2 t/m3) by volume, heavier goods by weight.
INSERT INTO FEE_BAND (GSBM, QSDQ, DQBM, QSMD, JZMD, JG, JFFS, ZDXJ)
SELECT GSBM, '010101', DQBM, '0', '0.2', CASE LEFT(DQBM, 2) WHEN '01' THEN '150' WHEN '02' THEN '220' ELSE '180' END, '02',
  CASE LEFT(DQBM, 2) WHEN '01' THEN '20' WHEN '02' THEN '30' ELSE '25' END
FROM FEE_AREA;
INSERT INTO FEE_BAND (GSBM, QSDQ, DQBM, QSMD, JZMD, JG, JFFS, ZDXJ)
SELECT GSBM, '010101', DQBM, '0.2', '100', CASE LEFT(DQBM, 2) WHEN '01' THEN '0.6' WHEN '02' THEN '0.9' ELSE '0.75' END, '01',
  CASE LEFT(DQBM, 2) WHEN '01' THEN '20' WHEN '02' THEN '30' ELSE '25' END
FROM FEE_AREA;
-- Special prices of customer 1234 (13800000001) to 深圳 福田区.
INSERT INTO FEE_NEXTDAY (GSBM, KHBM, QSDQ, DQBM, ZLJ, TJJ, SHF) VALUES ('0001', '001234', '010101', '020103', '1.8', '280', '20');
INSERT INTO FEE_BAND (GSBM, KHBM, QSDQ, DQBM, QSMD, JZMD, JG, JFFS) VALUES ('0001', '001234', '010101', '020103', '0.2', '100', '0.8', '01');

-- Saved addresses of the one-time customer 13800000002 (ID 2), none of them a default.
INSERT INTO ADDRS (CLIENT_ID, ADDRS_TYPE, ADDRS_NAME, ADDRS_DW, ADDRS_PHONE, ADDRS_INFO, ADDRS_DTL, ADDRS_NO, ADDRS_DQJC, ADDRS_DFT) VALUES
(2, '0', '李四', '广州李记', '13800000002', '广东 广州 天河区', '天河路3号', '020202', '广州', '0'),
(2, '1', '钱七', '南京钱氏', '13900000007', '江苏 南京 玄武区', '玄武大道5号', '030101', '南京', '0');


-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====
