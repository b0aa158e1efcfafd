-- Seed of the calculators' database res/raw/fortune (fortune3103.db), made by make_fortune_db.py.
-- Short made-up texts. enc(text) marks a column the app reads with Utils.jieMi: the script stores it
-- encrypted (DESede) with the key the app holds. Column order is the order the tasks read.

-- 求签: 观音 and 黄大仙 lots 1..100, 吕祖 1..383.
CREATE TABLE guanying (bianhao INTEGER, qianshu BLOB, mingzi BLOB, zhuti BLOB, shiju BLOB, neirong BLOB);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 100)
INSERT INTO guanying SELECT i, enc('第' || i || '签'), enc(CASE i % 3 WHEN 0 THEN '上签' WHEN 1 THEN '中签' ELSE '下签' END),
  enc('观音灵签第' || i || '签'), enc('云开月出照人间'), enc('所求之事，静待时机，自有分晓。') FROM n;
CREATE TABLE huangdaxian (bianhao INTEGER, qianshu BLOB, mingzi BLOB, zhuti BLOB, gongwei BLOB, shiju BLOB,
  shiyi BLOB, jieyun BLOB, xiongji BLOB, gushi BLOB, neirong BLOB);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 100)
INSERT INTO huangdaxian SELECT i, enc('第' || i || '签'), enc('黄大仙灵签'), enc('守旧待时'), enc('子宫'),
  enc('春来花自开'), enc('凡事顺其自然。'), enc('心宽则运转。'), enc(CASE i % 2 WHEN 0 THEN '吉' ELSE '平' END),
  enc('古人守株待兔的故事。'), enc('耐心等候，好运将至。') FROM n;
CREATE TABLE lvzu (bianhao INTEGER, mingzi BLOB, neirong BLOB);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 383)
INSERT INTO lvzu SELECT i, enc('吕祖灵签第' || i || '签'), enc('行善积德，自得天助。') FROM n;

-- 生理: 面热, 喷嚏, 心惊 at hours 1..12 (耳鸣 and 眼跳 come from string arrays).
CREATE TABLE shengli (bianhao INTEGER, buwei TEXT, shijian TEXT, zuoyou TEXT, neirong BLOB);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 12),
  p(buwei, tip) AS (VALUES ('面热', '有人想念你。'), ('喷嚏', '有人在谈论你。'), ('心惊', '凡事小心为上。'))
INSERT INTO shengli SELECT NULL, buwei, i, CASE i % 2 WHEN 0 THEN '左' ELSE '右' END, enc(i || '点' || buwei || '：' || tip) FROM p, n;

-- 姓名缘分: stroke sums 1..101.
CREATE TABLE bihua (bianhao INTEGER, bihua TEXT, neirong BLOB);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 101)
INSERT INTO bihua SELECT i, i, enc('笔画数理' || i || '：' || CASE i % 3 WHEN 0 THEN '天作之合，彼此珍惜。' WHEN 1 THEN '相敬如宾，细水长流。' ELSE '多些沟通，缘分更深。' END) FROM n;

-- 生日密码: every date, key month (not padded) and two-digit day; 8/31 comes from the string shengri831.
CREATE TABLE shengri (bianhao INTEGER, shengri TEXT, neirong BLOB);
WITH RECURSIVE m(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM m WHERE i < 12),
  d(j) AS (SELECT 1 UNION ALL SELECT j + 1 FROM d WHERE j < 31)
INSERT INTO shengri SELECT NULL, i || substr('0' || j, -2), enc(i || '月' || j || '日出生的你，' ||
  CASE (i + j) % 3 WHEN 0 THEN '热情开朗，善于交际。' WHEN 1 THEN '沉稳细心，做事踏实。' ELSE '富有创意，喜欢自由。' END)
  FROM m, d WHERE NOT (i = 8 AND j = 31);

-- 手机号码: endings 1..80.
CREATE TABLE shouji (weihao TEXT, zhuti TEXT, jixiong TEXT, neirong BLOB);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 80)
INSERT INTO shouji SELECT i, CASE i % 2 WHEN 0 THEN '稳步向前' ELSE '贵人相助' END, CASE i % 3 WHEN 0 THEN '吉' WHEN 1 THEN '大吉' ELSE '半吉' END,
  enc('数理' || i || '：努力必有收获。') FROM n;

-- 生肖缘分, 星座配对, 血型配对: every pair.
CREATE TABLE shengxiao (bianhao INTEGER, shengxiao TEXT, neirong1 BLOB, neirong2 BLOB, neirong3 BLOB, neirong4 BLOB);
WITH s(x) AS (VALUES ('鼠'), ('牛'), ('虎'), ('兔'), ('龙'), ('蛇'), ('马'), ('羊'), ('猴'), ('鸡'), ('狗'), ('猪'))
INSERT INTO shengxiao SELECT NULL, a.x || b.x, enc('属' || a.x || '与属' || b.x || '：'), enc('性格互补。'), enc('相处融洽。'), enc('白头偕老。') FROM s a, s b;
CREATE TABLE xingzuo (xingzuo TEXT, youqing TEXT, neirong BLOB);
WITH s(x) AS (VALUES ('摩羯座'), ('水瓶座'), ('双鱼座'), ('白羊座'), ('金牛座'), ('双子座'), ('巨蟹座'), ('狮子座'),
  ('处女座'), ('天秤座'), ('天蝎座'), ('射手座'))
INSERT INTO xingzuo SELECT a.x || b.x, (unicode(a.x) + unicode(b.x)) % 41 + 60, enc(a.x || '和' || b.x || '，一起看星星。') FROM s a, s b;
CREATE TABLE xuexing (xuexing TEXT, zhuti TEXT, neirong BLOB);
WITH s(x) AS (VALUES ('AB型'), ('A型'), ('B型'), ('O型'))
INSERT INTO xuexing SELECT a.x || b.x, a.x || '配' || b.x, enc('彼此包容，感情稳定。') FROM s a, s b;

-- 星座事业 (General3Activity type 12).
CREATE TABLE shiye (xingzuo TEXT, neirong TEXT);
WITH s(x) AS (VALUES ('摩羯座'), ('水瓶座'), ('双鱼座'), ('白羊座'), ('金牛座'), ('双子座'), ('巨蟹座'), ('狮子座'),
  ('处女座'), ('天秤座'), ('天蝎座'), ('射手座'))
INSERT INTO shiye SELECT x, x || '做事认真，注意劳逸结合，多与同事沟通。' FROM s;

-- 周公解梦: one interpretation a keyword of JieMengActivity's list, found by title or by a part of it.
CREATE TABLE jiemeng (bianhao INTEGER PRIMARY KEY, title TEXT, hanyi BLOB);
WITH k(title) AS (VALUES
('父母'), ('老师'), ('情人异性'), ('朋友'), ('性爱、做爱、春梦'), ('小孩、婴儿'), ('兄弟姐妹'), ('祖父母'), ('亲戚、邻居'), ('医生'),
('警察'), ('名人'), ('护士'), ('皇后'), ('和尚、尼姑'), ('疯子'), ('清洁工、保洁'), ('野蛮人'), ('小贩'), ('烈士'), ('队伍、游行'),
('英雄'), ('男孩'), ('铁公鸡、守财奴、吝啬'), ('人群'), ('军队、部队'), ('女人'), ('婴儿'), ('王子公主'), ('丈夫'), ('导师'),
('同学'), ('上司、领导'), ('同事、工作伙伴'), ('贼、小偷'), ('告白、表白'), ('恋人、爱人'), ('通奸'), ('爱情'), ('接吻'), ('妻子'),
('少女'), ('发誓'), ('遗弃'), ('提议'), ('私奔'), ('抛弃'), ('情人与别人显得很亲密'), ('巧克力'), ('金钱'), ('婚礼派对'), ('学校'),
('赞扬、表扬'), ('惩罚、处罚'), ('打架被盗'), ('强盗'), ('强奸'), ('犯罪'), ('比赛'), ('侮辱'), ('地狱'), ('战争'), ('监狱'),
('年青'), ('财富、财产'), ('报纸'), ('写信写作'), ('诗歌'), ('哑剧'), ('绘画'), ('画'), ('谜语'), ('音乐'), ('图书馆'),
('法律'), ('游行'), ('演说'), ('天堂'), ('解救'), ('导游'), ('航海'), ('家具工具'), ('家务事'), ('交通工具'), ('庆典'),
('日常生活'), ('时装 服装'), ('洗浴 洗澡'), ('饮食'), ('葬礼 坟墓'), ('报复'), ('厕所'), ('喝茶'), ('唱歌'), ('车祸'), ('吃饭'),
('挨打'), ('罚款'), ('赌博'), ('盗窃、偷'), ('打鼾、打呼噜'), ('出家'), ('冲突'), ('交税'), ('奖金'), ('饥饿'), ('划船'),
('喝水、饮水'), ('喝酒'), ('旅行'), ('理发'), ('流产'), ('砍头'), ('开除'), ('解雇'), ('叫喊'), ('野餐'), ('宴请'), ('血'),
('孕妇、怀孕'), ('钟、敲钟'), ('自杀'), ('纵火'), ('租金'), ('做饭'), ('脱衣服'), ('诬陷、栽赃'), ('发怒'), ('危险'), ('逃跑'),
('水淹、溺水'), ('自助餐厅'), ('跑步'), ('跳舞'), ('百货公司、商场、超市'), ('出国'), ('爬山'), ('衣服'), ('钱包'), ('行李'),
('家具'), ('被子'), ('帽子'), ('钥匙'), ('剃刀'), ('纸'), ('笔'), ('地图'), ('拐杖'), ('扇子'), ('床铺'), ('袜子'),
('衬衣'), ('拖鞋'), ('鞋'), ('丝绸'), ('伞'), ('梯子'), ('针'), ('烟斗'), ('罐子'), ('镜子'), ('刺'), ('剪刀'), ('首饰'),
('吉他'), ('剑'), ('风筝'), ('飞机'), ('香水'), ('布娃娃'), ('钻石'), ('匕首、刀'), ('手'), ('脚'), ('牙齿、拔牙'), ('流泪'),
('裸体'), ('身体'), ('脸'), ('头发'), ('肚子'), ('中风、瘫痪'), ('疼、疼痛'), ('乳房'), ('头、脑袋'), ('胳膊、肩膀'), ('嘴、舌头'),
('鼻子、鼻孔'), ('耳朵'), ('心脏、胸口'), ('眼、眼睛'), ('喉咙、咽喉'), ('指甲'), ('脉搏、号脉、把脉'), ('脸色'), ('臀部、屁股'), ('脖子'),
('狗'), ('蚊子'), ('猫'), ('老鼠'), ('乌龟'), ('老虎'), ('兔子'), ('蚂蚁'), ('花'), ('家畜'), ('乌鸦'), ('蛇'), ('蜘蛛'),
('草'), ('幻想'), ('昆虫'), ('鸟类'), ('爬行类'), ('树木'), ('水生物'), ('鸭子、兔子、老鼠'), ('野生动物'), ('斑马'), ('鹦鹉'),
('狼'), ('鸽子'), ('猫头鹰'), ('狮子'), ('松树'), ('蛇蝎'), ('海龟'), ('青蛙'), ('猴子'), ('蜗牛'), ('麻雀'), ('鲨鱼'),
('豺狼'), ('天鹅'), ('玫瑰花'), ('忏悔、苦行'), ('供品、祭品'), ('牺牲、献身、祭品'), ('朝圣、巡礼'), ('祈祷'), ('仙女'), ('神'),
('恶魔'), ('鬼、鬼怪'), ('阴间'), ('死人'), ('天使'), ('女神'), ('幽灵'), ('巫婆'), ('投胎转世'), ('祭神'), ('房子、高楼'),
('铁路'), ('田地、稻谷、收割'), ('学校、教室'), ('水池、洗澡'), ('城市、乡村'), ('桥'), ('路、同行'), ('戏剧、剧院'), ('寺庙'),
('陵园、墓地、公墓'), ('断头台、绞架'), ('港口、码头'), ('宫殿、城堡'), ('庭院、院子'), ('塔'), ('公园'), ('海'), ('江河'), ('火'),
('喷泉泉水'), ('山'), ('水'), ('雨'), ('悬崖'), ('水灾'), ('森林'), ('彩虹'), ('风'), ('雷'), ('月亮'), ('飞蝶 宇宙'),
('露霜'), ('泥土'), ('太阳'), ('天空'), ('星星'), ('雪'), ('岩石'), ('云'), ('水库'), ('海洋'), ('冰'), ('闪电'))
INSERT INTO jiemeng (title, hanyi) SELECT title, enc('梦见' || title || '，预示近期心情愉快，好事将近。') FROM k;

-- 解梦 (com.galnovel.jiemeng): dream titles by sub-category of the tree in res/values/jiemeng.xml (string
-- jiemeng_leibie); shoucang 1 marks "my collection". Columns in the order the jiemeng code reads them.
CREATE TABLE jiemengnew (id INTEGER PRIMARY KEY, zileiid INTEGER, biaoti TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO jiemengnew (id, zileiid, biaoti) VALUES
(1, 101, '梦见父亲'), (2, 101, '梦见母亲'), (3, 101, '梦见兄弟'), (4, 102, '梦见老朋友'), (5, 102, '梦见同学'),
(6, 201, '梦见飞鸟'), (7, 201, '梦见凤凰'), (8, 202, '梦见老虎'), (9, 202, '梦见龙'), (10, 301, '梦见下雨'),
(11, 301, '梦见打雷'), (12, 302, '梦见高山'), (13, 302, '梦见大海'), (14, 302, '梦见飞流瀑布');
