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

-- The avatar of 13800000001, shipped under UploadFile/use_headimage/.
UPDATE CLIENT SET HEAD_IMG = 'user1.png' WHERE ID = 1;

-- ==== Home (stage 4) ====

-- News: two activities, two news, two messages.
INSERT INTO NEWS (NEWS_TYPE, NEWS_TITLE, NEWS_TIME, NEWS_CNT) VALUES
('0', '双十二寄件满100减10', '2026-12-10 09:00:00', '12月12日当天下单，运费满100元立减10元。'),
('0', '新用户注册送500积分', '2026-11-28 10:00:00', '注册即送500积分，可在积分商城兑换礼品。'),
('1', '嘉兴至深圳专线开通', '2026-12-08 08:30:00', '嘉兴至深圳汽运专线每日发车，三日达。'),
('1', '春节期间收发货安排', '2026-12-01 14:00:00', '春节前后网点营业时间调整，请提前安排发货。'),
('2', '系统维护通知', '2026-12-12 20:00:00', '12月13日凌晨1点至3点系统维护，暂停下单。'),
('2', '您的积分即将到期', '2026-12-05 09:00:00', '部分积分将于年底到期，请尽快使用。');

-- Home page banners; the pictures are UploadFile/common/banner1.png ... banner3.png.
INSERT INTO BANNER (BANNER_IMG, BANNER_SORT) VALUES ('banner1.png', 1), ('banner2.png', 2), ('banner3.png', 3);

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

-- A one-time customer 13800000003 (ID 3) with saved addresses, none of them a default.
INSERT INTO CLIENT (PHONE, PWD, KHBM, CLIENT_NAME) VALUES ('13800000003', '333333', '0', '李三');
INSERT INTO ADDRS (CLIENT_ID, ADDRS_TYPE, ADDRS_NAME, ADDRS_DW, ADDRS_PHONE, ADDRS_INFO, ADDRS_DTL, ADDRS_NO, ADDRS_DQJC, ADDRS_DFT) VALUES
(3, '0', '李四', '广州李记', '13800000003', '广东 广州 天河区', '天河路3号', '020202', '广州', '0'),
(3, '1', '钱七', '南京钱氏', '13900000007', '江苏 南京 玄武区', '玄武大道5号', '030101', '南京', '0');


-- ==== Gifts and service points (stage 6) ====
-- Gifts (pictures in stubs/backend/UploadFile/common/) and service points: the head office,
-- then a point with a dispatch desk only and one with an arrival desk too.
INSERT INTO GIFTS (GIFTS_IMG, GIFTS_NAME, GIFTS_PRICE) VALUES
('gift1.png', '保温杯', 200),
('gift2.png', '雨伞', 100),
('gift3.png', '行李箱', 800);
INSERT INTO FWD (FWD_NAME, FWD_ADDRS, FWD_PHONE1, FWD_PHONE2, FHB_LXR_NAME, IS_DHB, DHB_PHONE1, DHB_PHONE2, DHB_LXR_NAME) VALUES
('总公司', '浙江 嘉兴 南湖区 中环南路100号', '0573-82000001', '0573-82000002', '陈经理', '1', '0573-82000003', '13900000100', '林经理'),
('秀洲服务点', '浙江 嘉兴 秀洲区 秀洲大道20号', '0573-82000011', '13900000111', '钱师傅', '0', '', '', ''),
('福田服务点', '广东 深圳 福田区 福华路30号', '0755-83000021', '13900000121', '何师傅', '1', '0755-83000022', '13900000122', '许师傅');


-- ==== Address book and orders (stage 7) ====

-- Addresses of 13800000002 (ID 2): sender, receiver and gift addresses, the default first.
INSERT INTO ADDRS (CLIENT_ID, ADDRS_TYPE, ADDRS_NAME, ADDRS_DW, ADDRS_PHONE, ADDRS_INFO, ADDRS_DTL, ADDRS_NO, ADDRS_DQJC, ADDRS_DFT, ADDRS_CLICK) VALUES
(2, '0', '李四', '', '13800000002', '浙江杭州西湖区', '文三路1号', '010202', '西湖区', '1', 1),
(2, '0', '李四乙', '李记商行', '13800000012', '浙江杭州滨江区', '江南大道6号', '010203', '滨江区', '0', 0),
(2, '1', '钱八', '', '13900000008', '江苏苏州姑苏区', '人民路3号', '030201', '姑苏区', '1', 1),
(2, '1', '钱八乙', '', '13900000018', '江苏南京玄武区', '中山路4号', '030101', '玄武区', '0', 0);
INSERT INTO GIFTS_ADDRS (CLIENT_ID, GIFTS_ADDRS_NAME, GIFTS_ADDRS_PHONE, GIFTS_ADDRS_INFO, GIFTS_ADDRS_DTL, GIFTS_ADDRS_DFT) VALUES
(2, '李四', '13800000002', '浙江杭州西湖区', '文三路1号', '1'),
(2, '李四乙', '13800000012', '浙江杭州滨江区', '江南大道6号', '0'),
(2, '李四丙', '13800000022', '上海上海徐汇区', '漕溪路2号', '0');

-- Regions of res/raw/regions.txt, full name as the pickers write it.
INSERT INTO REGION (DQBM, DQQC) VALUES
('010101', '浙江嘉兴秀洲区'),
('010102', '浙江嘉兴嘉善县'),
('010103', '浙江嘉兴南湖区'),
('010104', '浙江嘉兴海宁市'),
('010105', '浙江嘉兴桐乡市'),
('010201', '浙江杭州上城区'),
('010202', '浙江杭州西湖区'),
('010203', '浙江杭州滨江区'),
('010204', '浙江杭州萧山区'),
('010301', '浙江宁波海曙区'),
('010302', '浙江宁波江北区'),
('010303', '浙江宁波鄞州区'),
('020101', '广东深圳罗湖区'),
('020102', '广东深圳南山区'),
('020103', '广东深圳福田区'),
('020104', '广东深圳宝安区'),
('020105', '广东深圳龙岗区'),
('020201', '广东广州越秀区'),
('020202', '广东广州天河区'),
('020203', '广东广州海珠区'),
('020204', '广东广州白云区'),
('030101', '江苏南京玄武区'),
('030102', '江苏南京秦淮区'),
('030103', '江苏南京鼓楼区'),
('030201', '江苏苏州姑苏区'),
('030202', '江苏苏州吴中区'),
('030203', '江苏苏州昆山市'),
('040101', '上海上海黄浦区'),
('040102', '上海上海徐汇区'),
('040103', '上海上海浦东新区');

-- The seeded orders in the codes the app sends and reads (see schema.sql), and a third order of
-- 13800000001, accepted but not yet dispatched; one order of 13800000002.
UPDATE ORDERS SET DJZT = '0', JHFS = '02', YSFS = '02', DTZFH = '0', FKFS = '02' WHERE APPDDH = 'A2612100001';
UPDATE ORDERS SET DJZT = '2', JHFS = '01', YSFS = '01', DTZFH = '0', FKFS = '02' WHERE APPDDH = 'A2612080001';
INSERT INTO ORDERS (APPDDH, CLIENT_ID, XDSJ, DJZT, PCZT, KHBM, FHDWJC, FHLXR, FHRDH, FHDQJC, FHDQBM, SHDWJC, SHLXR, SHRDH, SHDQJC, SHDQBM,
  HWMC, ZL, TJ, JS, JHFS, YSFS, YF, THF, SHF, BJSXF, DSSXF, QSDSXF, DTZFH, FKFS, HJYF, ZYSX) VALUES
('A2612090001', 1, '2026-12-09 11-20-00', '1', '0', '001234', '嘉兴三福仓库', '张三', '13800000001', '秀洲区', '010101', '', '孙七', '13900000007', '南山区', '020102',
  '鞋', '10', '0.1', '1', '02', '01', '40', '5', '5', '0', '0', '0', '1', '01', '50', ''),
('A2612070001', 2, '2026-12-07 08-00-00', '0', '0', '000000', '', '李四', '13800000002', '西湖区', '010202', '', '钱八', '13900000008', '姑苏区', '030201',
  '书', '5', '0.05', '1', '02', '02', '20', '5', '5', '0', '0', '0', '0', '01', '30', '');

-- ==== Reviews, points and sign-in (stage 8) ====

-- Points history of 13800000001: registration, a sign-in, a review and the two gift exchanges.
INSERT INTO INTEGRAL_LOG (CLIENT_ID, INTEGRAL_TYPE, INTEGRAL_NAME, INTEGRAL_SUM, INTEGRAL_TIME) VALUES
(1, '1', '注册成功', '500', '2026-11-1'),
(1, '1', '每日签到', '20', '2026-11-20'),
(1, '1', '发货评价', '100', '2026-11-22'),
(1, '0', '商城兑换', '-200', '2026-11-25'),
(1, '0', '商城兑换', '-200', '2026-12-2');
-- 13800000001 last signed in and last earned shipper review points yesterday.
UPDATE CLIENT SET ISQD = '1', QDSJ = FORMATDATETIME(DATEADD(DAY, -1, CURRENT_DATE), 'yyyy-MM-dd'),
  ISFHPJ = '1', FHPJSJ = FORMATDATETIME(DATEADD(DAY, -1, CURRENT_DATE), 'yyyy-MM-dd') WHERE ID = 1;
