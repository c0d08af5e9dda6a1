-- A small seed: a customer with a customer code and a one-time customer (code 0).
INSERT INTO CLIENT (PHONE, PWD, KHBM, CLIENT_NAME, CLIENT_EMAIL, RELATER, BALANCE, INTEGRAL, SRSJ)
VALUES ('13800000001', '123456', '1234', '张三', 'zhangsan@example.com', '张三', '200.00', 1000, '1990-05-20');
INSERT INTO CLIENT (PHONE, PWD, KHBM, CLIENT_NAME, BALANCE, INTEGRAL)
VALUES ('13800000002', '654321', '0', '李四', '0.00', 300);
