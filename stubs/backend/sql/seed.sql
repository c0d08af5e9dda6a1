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

-- ==== Gifts and service points (stage 6) ====

-- ==== Address book and orders (stage 7) ====

-- ==== Reviews, points and sign-in (stage 8) ====
