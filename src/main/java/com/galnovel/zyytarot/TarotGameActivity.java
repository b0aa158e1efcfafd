/*
 * Runs a tarot reading as an AndEngine scene inside an Android layout: a stack of card backs is
 * spread along circling spline paths, cut either by an automatic animation or by dragging, laid
 * out in a row, dragged one by one into blinking slots for the spread, moved to spread positions
 * and opened face up on tap. The reading comes from a delimited asset file when zhanbuType is 0,
 * otherwise from the bean held by GameDataUtils. Stages advance through beginButton, whose action
 * tag changes from begin to choose to open, the two cut buttons, listeners fired at the end of
 * animations, and flags such as manualCutMode, choosing, overlayActive, canOpen and labelsReady
 * that onSceneTouchEvent checks. cardSprites is indexed in creation order and pairs by index with
 * the shuffled cardTypes, while each CardBean in divineBean receives its sprite during choosing.
 * Order matters: beginButton must exist before the cards and tip are placed, and
 * moveCardsToPositions must run before assignCardTypes.
 */
package com.galnovel.zyytarot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.DivineBean;
import com.galnovel.zyytarot.utils.GameDataUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.galnovel.zyytarot.views.TarotPopupWindow;
import com.galnovel.zyytarot.views.TarotPopupWindowItemListener;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.CardinalSplineMoveModifier;
import org.andengine.entity.modifier.CardinalSplineMoveModifier.CardinalSplineMoveModifierConfig;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * The activity is its own listener for three sources: ButtonSprite clicks from the three buttons,
 * raw scene touches for dragging and tapping cards, and popup menu items for saving or sharing the
 * spread. Many fields are left package-visible, and the helper objects it creates receive this
 * activity as their constructor argument.
 */
public class TarotGameActivity extends SimpleLayoutGameActivity implements TarotPopupWindowItemListener,
        IOnSceneTouchListener, ButtonSprite.OnClickListener {

    /**
     * 游戏主场景
     */
    Scene gameScene;

    /**
     * 默认卡片数量
     */
    int cardCount = 22;

    /**
     * Action codes stored on each AndengineButton through setAndengineButtonTag and matched
     * against the ButtonSprite tag in onClick; beginButton moves through actionBegin, actionChoose
     * and actionOpen as the reading advances.
     */
    private final int actionBegin = 0, actionExit = 1, actionManualCut = 2,
            actionAutoCut = 3, actionChoose = 4, actionOpen = 5;

    // ---------------------------- 数据部分--------------------------------
    /**
     * 塔罗牌解读数据
     */
    DivineBean divineBean = null;
    /**
     * 卡牌纹理
     */
    private ITexture cardTexture;
    /**
     * 卡牌纹理区域
     */
    private ITextureRegion cardRegion;
    /**
     * 标题文字大小
     */
    private float titleFontSize = 43;
    /**
     * 塔罗牌类型的集合
     */
    private ArrayList<CardType> cardTypes = new ArrayList<CardType>();
    /**
     * 主界面文字颜色
     */
    private int textColor = Color.WHITE;

    /**
     * Loading overlay from the layout; its tag is set to 1 while loadGameData has a request
     * running and to 0 by showLoadError once it fails.
     */
    View loadingView = null;
    // ---------------------------- 提示部分 --------------------------------
    /**
     * 行间距
     */
    private float textLeading = 2.0f;
    /**
     * 提示文字
     */
    Text tipText = null;
    /**
     * 提示文字和牌之间的间距
     */
    private float tipGap = 40;
    /**
     * 提示文字离屏幕左右两侧的间距
     */
    private float tipMarginX = 20.0f;

    // ---------------------------- 底部出入口 --------------------------------

    /**
     * 卡牌距离屏幕上边的偏移量
     */
    private int topOffset = 80;

    /**
     * 底部出入口精灵的高度
     */
    private float bottomOffset = 60;

    // ------------------------------主界面开始游戏按钮部分-----------------------------------------

    /**
     * 开始游戏按钮文字大小
     */
    private float beginFontSize = 30;

    /**
     * 主界面按钮文字大小
     */
    private float buttonFontSize = 24;

    /**
     * 开始游戏按钮
     */
    private AndengineButton beginButton = null;

    /**
     * 自动切牌按钮
     */
    AndengineButton autoCutButton = null;

    /**
     * 手动切牌按钮
     */
    AndengineButton manualCutButton = null;

    /**
     * 开始游戏按钮距离底部出入口精灵的偏移量
     */
    private float buttonMargin = 40;

    /**
     * 各类牌的集合（包括已经出现的和没有出现的）
     */
    ArrayList<CardSprite> cardSprites = new ArrayList<CardSprite>();

    // ---------------------------- 切牌部分--------------------------------

    /**
     * 第一步
     */
    boolean cutStepOne = false;
    /**
     * 第二步
     */
    boolean cutStepTwo = false;

    /**
     * Marks card 0 as placed in the manual cut; while false, onSceneTouchEvent keeps moving that
     * card back to pathOffset above card 3 whenever a touch is off it.
     */
    boolean topCardPlaced = false;
    /**
     * Counterpart for card 1, which is returned to pathOffset below card 3; flipCardsBack acts
     * only when this and topCardPlaced are both true.
     */
    boolean bottomCardPlaced = false;

    /**
     * true------>手动切牌
     * false--->自动切牌
     */
    boolean manualCutMode = false;

    // ---------------------------- 展示部分--------------------------------

    /**
     * 展示用时
     */
    private float spreadBaseDuration = 3;
    /**
     * 展开半径
     */
    private float spreadRadius = 258;
    /**
     * 每张牌展出时的控制点个数
     */
    private int spreadPointsPerCard = 60;
    /**
     * 需要展出的卡牌个数
     */
    int spreadCount = 22;

    // ---------------------------- 动画部分--------------------------------

    /**
     * 切牌像上方飞起来的便宜距离
     */
    float pathOffset = 250;

    /**
     * 切牌运动路径配置用时
     */
    private float shortDuration = 1;
    /**
     * 切牌旋转动画翻转用时
     */
    private float rotateDuration = 1;
    /**
     * 切牌闪烁时间
     */
    private float blinkDuration = 1.8f;

    /**
     * 最小透明度
     */
    float alphaMin = 0.2f;
    /**
     * 最大透明度
     */
    private float alphaMax = 0.8f;
    // -------------------------挑选牌部分---------------------------

    /**
     * 排牌左右两侧间距
     */
    private float cardMarginX = 20;

    /**
     * 牌排列换行后距离出现标题的偏移量
     */
    private float titleOffset = 110;

    /**
     * 牌换行后额外产生的偏移量（只有78张牌的时候才有此配置）
     */
    private float extraOffset = 0;
    /**
     * 需要挑选的牌距离出现提示信息的Y偏移量
     */
    private float chooseTipOffset = 40;

    /**
     * 灰色的剩余待挑选的牌
     */
    private ArrayList<Sprite> chooseSprites = null;
    /**
     * 第一个挑选的牌的X坐标
     */
    private float chooseStartX = 50;
    /**
     * 挑选的牌的Y方向偏移量
     */
    private float chooseStartY = 60;
    /**
     * 挑选的卡牌次数
     */
    private int chooseIndex = 0;

    /**
     * 是否正在挑选卡牌
     */
    private boolean choosing = false;

    /**
     * 卡牌移动路径配置用时
     */
    private float moveDuration = 1;

    // ------------------------------开始解读时-----------------------------------------------------
    /**
     * 卡片名称显示不全时，用于上下拖动的透明矩形区域
     */
    Rectangle overlayRect = null;

    /**
     * 卡片名字是否显示不全
     */
    private boolean overlayActive = false;

    /**
     * 解读结果中卡片名称排版是否完毕
     */
    private boolean titlesLaidOut = false;
    /**
     * 卡片名称是否已全部就绪
     */
    private boolean labelsReady = false;

    /**
     * 解读界面点开要翻过去的卡片的提示
     */
    private boolean viewTipShown = false;

    /**
     * 提示文字和牌名称之间的Y间距
     */
    private float labelOffset = 4;

    /**
     * 是否可以点击
     */
    boolean canOpen = false;

    /**
     * 拖动矩形区域时，按下时手指的Y坐标
     */
    private float touchDownY = 0;
    /**
     * 拖动矩形区域时，按下时矩形区域的Y坐标
     */
    private float overlayStartY = 0;

    /**
     * 占卜类型
     */
    int zhanbuType = 0;

    /**
     * 卡牌图片路径
     */
    String cardTypeKey = "";

    /**
     * File name from the intent and the last part of the asset path read in initTarotRes; its text
     * before the first dot is parsed as the spread index, so "12.txt" gives 12, while a name
     * without a dot makes substring throw inside the caught block.
     */
    private String fileName = "";

    /**
     * 当前选中的牌的类型
     */
    CardType currentCardType = null;

    /**
     * 当前的某张牌
     */
    CardBean currentCard = null;

    /**
     * 结果解读部分牌提示文字的Y坐标
     */
    private float resultTipOffset = 60;

    /**
     * 牌阵是否已保存
     */
    private boolean spreadSaved = false;

    /**
     * Sizes the camera from the real display so the scene keeps the screen's aspect ratio at a
     * fixed camera width.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        // The device pixel size is recorded in Utils; computeLayout uses it to convert dimensions
        // and itemAction uses it to size the screenshot.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Utils.SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
        Utils.SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
        Utils.vlog("witdh:" + Utils.SCREEN_WIDTH + "---height:" + Utils.SCREEN_HEIGHT);
        // Height follows the screen's proportions: a camera width of 720 on a 1080 by 1920 display
        // gives 720 * 1920 / 1080 = 1280.
        Utils.CAMERA_HEIGHT = Utils.CAMERA_WIDTH * Utils.SCREEN_HEIGHT / Utils.SCREEN_WIDTH;
        final Camera camera = new Camera(0, 0, Utils.CAMERA_WIDTH, Utils.CAMERA_HEIGHT);
        // Full-screen portrait that follows the sensor, with RatioResolutionPolicy scaling the
        // camera onto the surface without distorting its ratio.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR,
                new RatioResolutionPolicy(Utils.CAMERA_WIDTH, Utils.CAMERA_HEIGHT), camera);
        return engineOptions;
    }

    /**
     * Left empty; the textures and fonts are created while the scene is built and, for titles,
     * later during the reading.
     */
    @Override
    public void onCreateResources() {
    }

    /**
     * Fills divineBean and, for type 0, cardTypes. The asset is read whole with line breaks
     * dropped and split on a separator character into name, card list and Jianjie text; the card
     * list splits on '#' into cards and each card on '@' into index, Biaoti, content, X and Y as
     * fractions of the camera, and Queding. Any parse error is caught and printed, which can leave
     * divineBean null or holding only the cards read so far.
     */
    public void initTarotRes(String matrixfilepath) {
        System.out.println("@@@initTarotRes--->>" + zhanbuType);
        try {
            // Type 0 reads the spread from assets; any other type reuses the bean already held by
            // GameDataUtils.
            if (zhanbuType == 0) {
                // 遍历命运解读数据
                InputStream is = getResources().getAssets().open(matrixfilepath);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                StringBuffer buf = new StringBuffer();
                // readLine strips line terminators, so a field split across lines is joined
                // without a break.
                while ((line = br.readLine()) != null) {
                    buf.append(line);
                }
                divineBean = new DivineBean();
                String[] divineInfo = buf.toString().split("\u25b3");
                // With YUYAN 0 the text goes through PublicUtils.toLong before storage; other
                // values store the raw text.
                if (PublicUtils.YUYAN == 0) {
                    divineBean.setName(PublicUtils.toLong(divineInfo[0]));
                    divineBean.setJianjie(PublicUtils.toLong(divineInfo[2]));
                } else {
                    divineBean.setName(divineInfo[0]);
                    divineBean.setJianjie(divineInfo[2]);
                }
                divineBean.setIndex(Integer.parseInt(fileName.substring(0, fileName.indexOf("."))));
                // 遍历每张牌的解读结果
                String[] cardinfo = divineInfo[1].split("#");
                // Each entry needs at least six '@' fields; a shorter one throws
                // ArrayIndexOutOfBoundsException and ends the whole parse in the catch below.
                for (int i = 0; i < cardinfo.length; i++) {
                    String temp = cardinfo[i];
                    String[] t = temp.split("@");
                    CardBean cardBean = new CardBean();
                    cardBean.setCardIndex(Integer.parseInt(t[0]));
                    if (PublicUtils.YUYAN == 0) {
                        cardBean.setBiaoti(PublicUtils.toLong(t[1]));
                        cardBean.setContent(PublicUtils.toLong(t[2]));
                    } else {
                        cardBean.setBiaoti(t[1]);
                        cardBean.setContent(t[2]);
                    }
                    cardBean.setLocationX(Float.parseFloat(t[3]));
                    cardBean.setLocationY(Float.parseFloat(t[4]));
                    // assignCardTypes reads Queding: 0 forces isUp 0, so the face is drawn turned
                    // 180 degrees, 1 forces isUp 1, and any other value keeps the random draw.
                    cardBean.setQueding(Integer.parseInt(t[5]));
                    divineBean.getCards().add(cardBean);
                }
            } else {
                // Takes the same object reference, so the sort below and the sprites attached
                // during choosing land on the bean GameDataUtils holds.
                divineBean = GameDataUtils.sGameDataer.mDivineBean;
            }
            // 对divineBean.getCards()进行排序,以便于之后的操作
            Collections.sort(divineBean.getCards(), new GameCardIndexComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Card names come from a string resource split on '#' into entries and on '@' into display
        // name and image tag; the first cardCount entries are used with their resource index i, so
        // the resource needs at least cardCount entries, and a second call would append a second
        // set.
        if (zhanbuType == 0) {
            // 加载牌的名字
            String painame = getResources().getString(R.string.painame_res);
            String[] paiInfo = painame.split("#");
            for (int i = 0; i < cardCount; i++) {
                CardType type = new CardType();
                String[] one = paiInfo[i].split("@");
                type.setTypeName(one[0]);
                type.setStrTag(one[1]);
                type.setCardResIndex(i);
                cardTypes.add(type);
            }
        }
    }

    @Override
    public Scene onCreateScene() {
        // Replaces the default of 22 with Utils.sCardCount; cardSprites, the spread and the choose
        // row all size from it.
        cardCount = Utils.sCardCount;

        textColor = getResources().getColor(R.color.taror_main_textcolor);

        // When Utils.sISZH is not set the fonts are larger: 60 instead of 43 or 45.
        if (Utils.sISZH) {// 中文版
            titleFontSize = 43;
            buttonFontSize = 45;
            beginFontSize = 45;
        } else {// 其它版
            titleFontSize = 60;
            buttonFontSize = 60;
            beginFontSize = 60;
        }
        final Intent tarotGameIntent = getIntent();
        final String matrixName = tarotGameIntent.getStringExtra("matrixnamekey");
        try {
            // A missing or non-numeric extra makes parseInt throw, and the type falls back to 0,
            // the local-data path.
            zhanbuType = Integer.parseInt(tarotGameIntent.getStringExtra("zhanbutypekey"));
        } catch (Exception e) {
            e.printStackTrace();
            zhanbuType = 0;
        }
        cardTypeKey = tarotGameIntent.getStringExtra("cardtypekey");
        fileName = tarotGameIntent.getStringExtra("filenamekey");
        // Asset path of the spread file: sMatrixName/matrixName/fileName.
        StringBuffer matrixfilepath = new StringBuffer(Utils.sMatrixName);
        matrixfilepath.append("/").append(matrixName).append("/").append(fileName);
        try {
            // This card back texture is shared by every card sprite and the choose slots, so
            // cardRegion's size is the card size in all position math.
            this.cardTexture = new BitmapTexture(this.getTextureManager(), new CardBackImageOpener(this));
            this.cardTexture.load();
            this.cardRegion = TextureRegionFactory.extractFromTexture(this.cardTexture);
        } catch (final IOException e) {
            Debug.e(e);
        }
        // Relative asset names passed to BitmapTextureAtlasTextureRegionFactory in addButtons
        // resolve under gameimgs/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gameimgs/");
        mEngine.registerUpdateHandler(new FPSLogger());
        gameScene = new Scene();
        // The black colour background is replaced right away by the image background set in
        // setBackgroundImage.
        gameScene.setBackground(new Background(0, 0, 0));
        setBackgroundImage(gameScene);

        // addButtons must come before the cards and the tip, since both compute their Y from
        // beginButton.getY().
        addButtons(gameScene);
        // Sets bottomOffset to the strip image's height, which layoutCardTitles later adds to the
        // drag area's height.
        addBottomSprite();
        // Cards are attached in index order, so the last one draws on top of the stack until
        // z-indices are changed.
        for (int i = 0; i < cardCount; i++) {
            addCardSprite(gameScene, i);
        }
        addShuffleTip(gameScene);

        // Scene touches go to onSceneTouchEvent, which handles the overlay drag, the manual cut,
        // choosing and opening according to the current flags.
        gameScene.setOnSceneTouchListener(this);
        loadingView = (View) findViewById(R.id.loadingview);
        // Type 1 sets the deck folder to a fixed default name and hands loading to
        // BackgroundLoader on the UI thread; other types parse local data right away.
        if (zhanbuType == 1) {
            cardTypeKey = "Original Rider";
            runOnUiThread(new BackgroundLoader(this));
        } else {
            runOnUiThread(new HideBackgroundRunnable(this));
            // Runs after the cards and tip exist, and computeLayout replaces topOffset afterwards,
            // so the stack and the first tip were placed with the default topOffset of 80; only
            // later layout steps see the new value.
            initTarotRes(matrixfilepath.toString());
            computeLayout();
        }
        return gameScene;
    }

    /**
     * Starts the data fetch: reads the matrixid extra, defaulting to 0 when absent or non-numeric,
     * marks the loading view busy, starts the spinner and passes GameDataUtils a Handler wrapping
     * GameMessageHandler, bound to the calling thread's looper.
     */
    final void loadGameData() {
        Intent i = this.getIntent();
        String matrixidstr = i.getStringExtra("matrixid");
        int matrixid = 0;
        try {
            matrixid = Integer.parseInt(matrixidstr);
        } catch (Exception e) {
            matrixid = 0;
            e.printStackTrace();
        }
        // Tag 1 marks a load in progress; showLoadError resets it to 0.
        loadingView.setTag(Integer.valueOf(1));
        ((TextView) findViewById(R.id.loadingtext)).setText("正在加載中...");
        Animation rotateanim = AnimationUtils.loadAnimation(this, R.anim.loading);
        ((ImageView) findViewById(R.id.loadingimage)).setAnimation(rotateanim);
        GameDataUtils.getGameGata(matrixid, new Handler(new GameMessageHandler(this)));
    }

    /**
     * Stops the spinner, shows a tap-to-retry message and sets the loading view's tag to 0 to mark
     * the failed state.
     */
    final void showLoadError() {
        ((ImageView) findViewById(R.id.loadingimage)).clearAnimation();
        ((TextView) findViewById(R.id.loadingtext)).setText("获取信息失败，点击屏幕重新加载...");
        loadingView.setTag(Integer.valueOf(0));
    }

    // 实例化提示
    private void addShuffleTip(Scene gameScene) {
        // Each call creates and loads its own 512 by 512 font texture at titleFontSize in
        // textColor.
        Font font = FontFactory.create(this.getFontManager(), this.getTextureManager(), 512, 512, TextureOptions.BILINEAR,
                titleFontSize, true, textColor);
        font.load();
        String tip = this.getResources().getString(R.string.xipai_tip);
        // Same centering as addCardSprite: the stack sits midway between the camera top and
        // beginButton's top less topOffset, and the tip starts tipGap under the card's bottom
        // edge. With the button at Y 1000, topOffset 80 and a 200-high card: 920 / 2 - 100 = 360,
        // so the tip goes at 360 + 200 + 40 = 600.
        float textY = this.beginButton.getY() - topOffset;
        float yy = textY / 2 - cardRegion.getHeight() / 2;
        // Up to 300 characters, wrapped by letter to the camera width minus tipMarginX on each
        // side; every later tip reuses this Text through setText, so each must fit that capacity.
        tipText = new Text(tipMarginX, (yy + cardRegion.getHeight() + tipGap), font, tip, 300, new TextOptions(
                AutoWrap.LETTERS, (Utils.CAMERA_WIDTH - tipMarginX * 2), HorizontalAlign.LEFT, 0), getVertexBufferObjectManager());
        tipText.setLeading(textLeading);
        gameScene.attachChild(tipText);
    }

    /**
     * Converts the tartor_70 dimension from device pixels to camera units by the camera-to-screen
     * height ratio: 140 px on a 1920-pixel-high screen with a 1280-unit camera gives 93.3,
     * truncated to 93. It then runs TitleSetupRunnable on the UI thread.
     */
    final void computeLayout() {
        int tartor_70 = getResources().getDimensionPixelSize(R.dimen.tartor_70);
        float tartor_50 = ((float) tartor_70 / Utils.SCREEN_HEIGHT) * Utils.CAMERA_HEIGHT;
        topOffset = (int) tartor_50;
        runOnUiThread(new TitleSetupRunnable(this));
    }

    // 实例化底部出入口精灵
    private void addBottomSprite() {
        try {
            // The strip's own height becomes bottomOffset and the sprite is placed so its bottom
            // edge meets the camera's bottom.
            ITexture bottomtexture = new BitmapTexture(this.getTextureManager(), new BottomImageOpener(this));
            bottomtexture.load();
            ITextureRegion bottomregion = TextureRegionFactory.extractFromTexture(bottomtexture);
            bottomOffset = bottomregion.getHeight();
            Sprite bottom = new Sprite(0, Utils.CAMERA_HEIGHT - bottomOffset, bottomregion, getVertexBufferObjectManager());
            gameScene.attachChild(bottom);
            // Z-index 30 lifts the strip above lower z-indices once the scene is sorted; cards
            // placed during choosing get z-indices counting up from 0.
            bottom.setZIndex(30);
        } catch (final IOException e) {
            Debug.e(e);
        }
    }

    // 设置背景
    private void setBackgroundImage(Scene gameScene) {
        ITextureRegion backgroundRegion = null;
        backgroundRegion = Utils.getTextureRegion(this, false, "gameimgs/main_bg.jpg");

        float scalX = Utils.CAMERA_WIDTH / backgroundRegion.getWidth();
        float scalY = Utils.CAMERA_HEIGHT / backgroundRegion.getHeight();
        // The larger scale makes the image cover the whole camera and overflow on one axis: a 640
        // by 960 image under a 720 by 1280 camera scales by max(1.125, 1.333) = 1.333, about 853
        // by 1280.
        float scal = scalX > scalY ? scalX : scalY;
        final Sprite t = new Sprite(0, 0, backgroundRegion, getVertexBufferObjectManager());
        t.setScaleCenter(0.5f, 0.5f);
        t.setScale(scal);
        // Wrapped as a SpriteBackground so it draws behind every attached entity.
        gameScene.setBackground(new SpriteBackground(t));
    }

    // 实例化按钮：开始游戏，自动切牌，手动切牌
    private void addButtons(Scene gameScene) {
        // ---------------------------开始游戏按钮---------------------

        BuildableBitmapTextureAtlas textureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 512, 512);

        // Each button gets its own 512 by 512 atlas holding the normal image, the pressed image,
        // and the normal image again as the third, disabled region.
        ITextureRegion buttonTextureRegion0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, TarotGameActivity.this,
                "begin_game_normal.png");

        TextureRegion buttonPressedTextureRegion0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas,
                TarotGameActivity.this, "begin_game_pressed.png");

        TextureRegion buttonOverTextureRegion0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, TarotGameActivity.this,
                "begin_game_normal.png");
        try {
            // BlackPawnTextureAtlasBuilder packs the regions with all spacing arguments at zero; a
            // build failure is only printed.
            textureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
            textureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            e.printStackTrace();
        }

        // With the activity as listener, clicks on this sprite reach onClick.
        ButtonSprite buttonSprite0 = new ButtonSprite(0, 0, buttonTextureRegion0, buttonPressedTextureRegion0, buttonOverTextureRegion0,
                this.getVertexBufferObjectManager(), TarotGameActivity.this);
        gameScene.registerTouchArea(buttonSprite0);
        // Binding on ACTION_DOWN keeps later move and up events with the area first pressed, even
        // when the finger slides off it.
        gameScene.setTouchAreaBindingOnActionDownEnabled(true);

        // Centered horizontally and raised buttonMargin plus bottomOffset above the camera's
        // bottom.
        float beginX0 = (Utils.CAMERA_WIDTH - buttonTextureRegion0.getWidth()) / 2;
        float beginY0 = Utils.CAMERA_HEIGHT - buttonTextureRegion0.getHeight() - (buttonMargin + bottomOffset);
        Font font0 = FontFactory.create(this.getFontManager(), this.getTextureManager(), 512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA,
                beginFontSize, true, textColor);
        font0.load();

        String str0 = getResources().getString(R.string.tarot_begin_game);
        // AndengineButton combines sprite, position, font and label; onClick later compares the
        // sprite's tag against the action codes.
        beginButton = new AndengineButton(buttonSprite0, beginX0, beginY0, font0, str0, getVertexBufferObjectManager());
        gameScene.attachChild(beginButton);
        beginButton.setAndengineButtonTag(actionBegin);
        // -------------------------自动切牌按钮-----------------------------

        BuildableBitmapTextureAtlas textureAtlas1 = new BuildableBitmapTextureAtlas(this.getTextureManager(), 512, 512);

        ITextureRegion buttonTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas1, TarotGameActivity.this,
                "begin_game_normal.png");
        TextureRegion buttonPressedTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas1,
                TarotGameActivity.this, "begin_game_pressed.png");
        TextureRegion buttonOverTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas1, TarotGameActivity.this,
                "begin_game_normal.png");
        try {
            textureAtlas1.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
            textureAtlas1.load();
        } catch (final TextureAtlasBuilderException e) {
            e.printStackTrace();
        }

        ButtonSprite buttonSprite1 = new ButtonSprite(0, 0, buttonTextureRegion1, buttonPressedTextureRegion1, buttonOverTextureRegion1,
                this.getVertexBufferObjectManager(), TarotGameActivity.this);
        gameScene.registerTouchArea(buttonSprite1);
        gameScene.setTouchAreaBindingOnActionDownEnabled(true);

        // The auto and manual cut buttons split the free width into three equal gaps: with a 720
        // camera and 200-wide buttons the gap is (720 - 400) / 3 = 106.7, so auto starts at 106.7
        // and manual at 2 * 106.7 + 200 = 413.3.
        float beginX1 = (Utils.CAMERA_WIDTH - buttonTextureRegion1.getWidth() * 2) / 3;
        float beginY1 = Utils.CAMERA_HEIGHT - buttonTextureRegion1.getHeight() - (buttonMargin + bottomOffset);

        Font font1 = FontFactory.create(this.getFontManager(), this.getTextureManager(), 512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA,
                buttonFontSize, true, textColor);
        font1.load();

        String str1 = getResources().getString(R.string.qiepai_zidong_game);
        autoCutButton = new AndengineButton(buttonSprite1, beginX1, beginY1, font1, str1, getVertexBufferObjectManager());
        gameScene.attachChild(autoCutButton);
        // Starts disabled; onClick disables both cut buttons again as soon as either one is used.
        autoCutButton.setEnable(false);
        autoCutButton.setAndengineButtonTag(actionAutoCut);
        // -------------------------手动切牌按钮-----------------------------

        BuildableBitmapTextureAtlas textureAtlas2 = new BuildableBitmapTextureAtlas(this.getTextureManager(), 512, 512);

        ITextureRegion buttonTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas2, TarotGameActivity.this,
                "begin_game_normal.png");
        TextureRegion buttonPressedTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas2,
                TarotGameActivity.this, "begin_game_pressed.png");
        TextureRegion buttonOverTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas2, TarotGameActivity.this,
                "begin_game_normal.png");
        try {
            textureAtlas2.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
            textureAtlas2.load();
        } catch (final TextureAtlasBuilderException e) {
            e.printStackTrace();
        }

        ButtonSprite buttonSprite2 = new ButtonSprite(0, 0, buttonTextureRegion2, buttonPressedTextureRegion2, buttonOverTextureRegion2,
                this.getVertexBufferObjectManager(), TarotGameActivity.this);
        gameScene.registerTouchArea(buttonSprite2);
        gameScene.setTouchAreaBindingOnActionDownEnabled(true);

        float beginX2 = (Utils.CAMERA_WIDTH - buttonTextureRegion2.getWidth() * 2) / 3 * 2 + buttonTextureRegion2.getWidth();
        float beginY2 = Utils.CAMERA_HEIGHT - buttonTextureRegion2.getHeight() - (buttonMargin + bottomOffset);

        Font font2 = FontFactory.create(this.getFontManager(), this.getTextureManager(), 512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA,
                buttonFontSize, true, textColor);
        font2.load();

        String str2 = getResources().getString(R.string.qiepai_shoudong_game);
        manualCutButton = new AndengineButton(buttonSprite2, beginX2, beginY2, font2, str2, this.getVertexBufferObjectManager());
        gameScene.attachChild(manualCutButton);
        manualCutButton.setEnable(false);
        manualCutButton.setAndengineButtonTag(actionManualCut);
    }

    // 实例化作牌精灵
    private void addCardSprite(Scene gameScene, int index) {
        // Every card starts at the same point, centered horizontally and vertically in the span
        // from the camera top to beginButton's top less topOffset, forming one stack.
        float cardX = (Utils.CAMERA_WIDTH - cardRegion.getWidth()) / 2;
        float cardY = (this.beginButton.getY() - topOffset) / 2 - cardRegion.getHeight() / 2;

        CardSprite card = null;
        // Only cards 0 to 2 are TarotGameCardSprite instances registered as touch areas; these are
        // the three that onSceneTouchEvent moves around card 3 during the manual cut.
        if ((index == 0) || (index == 1) || (index == 2)) {
            card = new TarotGameCardSprite(this, cardX, cardY, cardRegion, this.getVertexBufferObjectManager());
            gameScene.registerTouchArea(card);
        } else {
            card = new CardSprite(cardX, cardY, cardRegion, this.getVertexBufferObjectManager());
        }
        // The tag is the creation index, which equals the card's position in cardSprites.
        card.setTag(index);
        cardSprites.add(card);
        gameScene.attachChild(card);
    }

    // 游戏开始前的选牌提示
    private void showChooseCardTip() {
        // 显示出提示信息
        tipText.setY(cardSprites.get(0).getY() + cardRegion.getHeight() + tipGap);
        tipText.setVisible(true);
        String tip = this.getResources().getString(R.string.choose_card_tip);
        // Picks the helper text for a 22-card deck or else the 78-card one, then formats the tip
        // with the card count and that text.
        String cardCountTip = Utils.sCardCount == 22 ? this.getResources().getString(R.string.tarot_choose_helper_22) : this.getResources()
                .getString(R.string.tarot_choose_helper_78);
        tip = String.format(tip, Utils.sCardCount, cardCountTip);
        tipText.setText(tip);
    }

    // 切牌第一步的提示
    final void showStepOneTip() {
        // Puts the tip under card 1, offset by the card region's width plus tipGap.
        tipText.setY(cardSprites.get(1).getY() + cardRegion.getWidth() + tipGap);
        tipText.setVisible(true);
        String tip = this.getResources().getString(R.string.qiepai_stepone_tip);
        tipText.setText(tip);
    }

    // 切牌第二步的提示
    final void showStepTwoTip() {
        // Shown only after both cut steps are flagged; otherwise the current tip text and position
        // stay as they are.
        if (cutStepOne && cutStepTwo) {
            tipText.setY(cardSprites.get(1).getY() + cardRegion.getWidth() + tipGap);
            tipText.setVisible(true);
            String tip = this.getResources().getString(R.string.qiepai_steptwo_tip);
            tipText.setText(tip);
        }
    }

    /**
     * 重新洗牌
     */
    private void spreadCards() {
        // Rest point is the stack point from addCardSprite; each spread path circles it and ends
        // on it.
        float cardX = (Utils.CAMERA_WIDTH / 2) - cardRegion.getWidth() / 2;
        float cardY = (this.beginButton.getY() - topOffset) / 2 - cardRegion.getHeight() / 2;

        // 隐藏不需要展出的卡牌
        for (int i = spreadCount; i < cardCount; i++) {
            // Cards from index spreadCount up are hidden: with 78 cards and spreadCount 22, cards
            // 22 to 77 stay on the stack invisible.
            CardSprite card = cardSprites.get(i);
            card.setVisible(false);
        }
        for (int i = 0; i < spreadCount; i++) {
            CardSprite card = cardSprites.get(i);
            // Even-indexed cards circle once over 60 points, odd-indexed cards twice over 120
            // points.
            int radiu = (i % 2) + 1;
            int pointCount = spreadPointsPerCard * radiu;
            float[] pathXPos = new float[pointCount];
            float[] pathYPos = new float[pointCount];

            for (int k = 0; k < pointCount - 1; k++) {
                // The angle step uses integer arithmetic. With 60 points per lap, radiu 1 gives
                // 360/60 = 6, and radiu 2 gives 720/120 = 6 degrees, turned into radians for
                // Math.sin/cos.
                pathXPos[k] = (float) Math.sin(Math.toRadians((radiu * 360 / pointCount) * k)) * spreadRadius + cardX;
                pathYPos[k] = (float) Math.cos(Math.toRadians((radiu * 360 / pointCount) * k)) * spreadRadius + cardY;
            }
            // The final control point is the rest point, so each card lands back on the stack; the
            // loop above stops one short to leave this slot. The first point, at angle 0, lies at
            // (cardX, cardY + spreadRadius).
            pathXPos[pathXPos.length - 1] = cardX;
            pathYPos[pathXPos.length - 1] = cardY;
            // A random tension between -0.5 and 0.5 bows each card's curve a little differently.
            float tension = MathUtils.random(-0.5f, 0.5f);

            CardinalSplineMoveModifierConfig config = new CardinalSplineMoveModifierConfig(pathXPos.length, tension);
            for (int k = 0; k < pathXPos.length; k++) {
                config.setControlPoint(k, pathXPos[k], pathYPos[k]);
            }

            // Duration grows per group of three through integer division: cards 0 to 2 take 3 s, 3
            // to 5 take 3.3 s, and card 21 takes 3 + 7 * 0.3 = 5.1 s, so the cards arrive
            // staggered, each notifying its own GameModifierListener.
            IEntityModifier cardinalSplineMoveModifier = new CardinalSplineMoveModifier(spreadBaseDuration + (i / 3) * 0.3f,
                    config, new GameModifierListener(TarotGameActivity.this),
                    EaseLinear.getInstance());
            // Half a second of straight movement from the card's current spot to the circle's
            // first point comes before the spiral.
            IEntityModifier moveLine = new PathModifier(0.5f, new PathModifier.Path(2).to(card.getX(), card.getY()).to(pathXPos[0],
                    pathYPos[0]));
            // Stagger of 4 ms per index, 84 ms for card 21.
            IEntityModifier delay = new DelayModifier(0.004f * (i));
            // One extra full turn per group of six: cards 0 to 5 spin 360 degrees and 18 to 21
            // spin 1440, over the same time as their path.
            IEntityModifier rotationCard = new RotationModifier(spreadBaseDuration + (i / 3) * 0.3f, 0, 360 * ((i / 6) + 1));
            ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(cardinalSplineMoveModifier, rotationCard);
            // Order: straight move in, short delay, then spline and spin together.
            IEntityModifier sequenceEntityModifier = new SequenceEntityModifier(moveLine, delay, parallelEntityModifier);
            card.registerEntityModifier(sequenceEntityModifier);
        }
    }

    /**
     * 洗牌 同时打乱各个牌里面的信息 如牌名，正位或逆位等信息
     */
    private void shuffleCardTypes() {
        // Only type 0 shuffles; for other types openCard takes the card type from GameDataUtils.
        if (zhanbuType == 0) {
            Random amERandomizer = new Random();
            // Reordering cardTypes changes which type assignCardTypes later hands to each sprite
            // index.
            Collections.shuffle(cardTypes);
            // 设置每个牌的正位或者逆位
            for (int i = 0; i < cardTypes.size(); i++) {
                CardType type = cardTypes.get(i);
                // Each type independently gets 0 or 1 with equal chance; assignCardTypes may
                // override it from Queding.
                int isUp = amERandomizer.nextInt(2);
                type.setIsUp(isUp);

            }
        }
    }

    /**
     * 路径动画的自动切牌
     */
    private void animateCardsWithPath() {
        // Paths start from each card's position at the moment of the call.
        for (int i = 0; i < cardSprites.size(); i++) {
            final Sprite cardSprite = cardSprites.get(i);
            final Path pathForward = new Path(4).to(cardSprite.getX(), cardSprite.getY())
                    .to(cardSprite.getX(), cardSprite.getY() - pathOffset).to(cardSprite.getX(), cardSprite.getY() + pathOffset)
                    .to(cardSprite.getX(), cardSprite.getY());

            final Path pathToTop = new Path(2).to(cardSprite.getX(), cardSprite.getY()).to(cardSprite.getX(), cardSprite.getY() + pathOffset);

            final Path pathbToInitail = new Path(2).to(cardSprite.getX(), cardSprite.getY() + pathOffset)
                    .to(cardSprite.getX(), cardSprite.getY());
            GameAnimationEndListener spriteDropFinishedListener = new GameAnimationEndListener(this);
            // Three groups all last 6 s with the default 1 s durations: cards 0 to 6 turn, wait 4
            // s and turn back; cards 7 to 14 turn, move by +pathOffset in y over 1 s, wait 2 s,
            // move back and turn back; the rest turn, travel to -pathOffset then +pathOffset and
            // back through pathForward in 4 s, then turn back.
            if (i < 7) {
                cardSprite.registerEntityModifier(new SequenceEntityModifier(new RotationModifier(rotateDuration, 0, 90), new DelayModifier(
                        shortDuration * 4), new RotationModifier(rotateDuration, 90, 0)));
            } else if (i >= 7 && i <= 14) {
                cardSprite.registerEntityModifier(new SequenceEntityModifier(new RotationModifier(rotateDuration, 0, 90), new PathModifier(
                        shortDuration, pathToTop), new DelayModifier(shortDuration * 2), new PathModifier(shortDuration, pathbToInitail),
                        new RotationModifier(rotateDuration, 90, 0)));
            } else {
                // Only cards from index 15 up carry GameAnimationEndListener, fired when their
                // final turn ends; with 22 cards that is seven listeners.
                cardSprite.registerEntityModifier(new SequenceEntityModifier(new RotationModifier(rotateDuration, 0, 90), new PathModifier(
                        shortDuration * 4, pathForward), new RotationModifier(rotateDuration, 90, 0, spriteDropFinishedListener)));
            }
        }
    }

    /**
     * Alpha动画的手动切牌
     */
    private void animateCardsWithAlpha() {
        // Every card turns a quarter turn in rotateDuration; cards 0 and 1 then blink between
        // alphaMin and alphaMax, 3.6 s per cycle with the 1.8 s blink duration.
        for (int i = 0; i < cardSprites.size(); i++) {
            Sprite cardToDrop = cardSprites.get(i);
            if (i == 0) {
                // SpriteRaiseFinishedListener fires when card 0 finishes turning; the blink loop
                // after it has no count, so it runs until the modifier is removed.
                cardToDrop
                        .registerEntityModifier(new SequenceEntityModifier(new RotationModifier(rotateDuration, 0, 90,
                                new SpriteRaiseFinishedListener(this, cardToDrop)), new LoopEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(blinkDuration, alphaMin, alphaMax), new AlphaModifier(blinkDuration, alphaMax, alphaMin)))));

            } else if (i == 1) {
                cardToDrop
                        .registerEntityModifier(new SequenceEntityModifier(new RotationModifier(rotateDuration, 0, 90,
                                new SpriteDropFinishedListener(this, cardToDrop)), new LoopEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(blinkDuration, alphaMin, alphaMax), new AlphaModifier(blinkDuration, alphaMax, alphaMin)))));

            } else {
                // A separate GameReadyListener for each card from index 2 up.
                GameReadyListener spriteDropFinishedListener = new GameReadyListener(this);
                cardToDrop.registerEntityModifier(new RotationModifier(rotateDuration, 0, 90, spriteDropFinishedListener));
            }
        }
    }

    /**
     * Turns every card back from 90 to 0 degrees once both the top and bottom cards are placed;
     * each card gets its own GameStartListener, so that listener type fires once per card.
     */
    final void flipCardsBack() {
        if (topCardPlaced && bottomCardPlaced) {
            for (int i = 0; i < cardSprites.size(); i++) {
                Sprite cardSprite = cardSprites.get(i);
                cardSprite.registerEntityModifier(new RotationModifier(rotateDuration, 90, 0, new GameStartListener(this)));
            }
        }
    }

    // 将开始游戏按钮改为挑选牌按钮
    final void showChooseButton() {

        // Reuses beginButton for the next stage: shows the choose tip, re-enables it and retags it
        // with actionChoose so its next click runs arrangeCardsForChoose.
        showChooseCardTip();
        beginButton.setEnable(true);
        String str0 = getResources().getString(R.string.choose_card);
        beginButton.setText(str0);
        beginButton.setAndengineButtonTag(actionChoose);
    }

    // 将所有的牌按固定的横纵间距排列在牌阵图的下方
    private void arrangeCardsForChoose() {

        // With 78 cards every odd-indexed card is pushed down by the card height less 40,
        // splitting the row into two interleaved rows.
        if (cardCount == 78) {
            extraOffset = cardRegion.getHeight() - 40;
        } else {
            extraOffset = 0;
        }

        // Spacing puts card 0's left edge at cardMarginX and the last card's right edge at the
        // camera width minus cardMarginX: with 720 width, margin 20, 120-wide cards and 22 cards
        // it is (720 - 40 - 120) / 21 = 26.7.
        float horizantalPadding = (Utils.CAMERA_WIDTH - cardMarginX * 2 - cardRegion.getWidth()) / (cardCount - 1);
        for (int i = 0; i < cardSprites.size(); i++) {
            CardSprite card = cardSprites.get(i);
            // setLast marks only the final card in the list.
            if (i == cardSprites.size() - 1) {
                card.setLast(true);
            } else {
                card.setLast(false);
            }
            float cardY = topOffset + titleOffset;

            // Card i gets i + 4 control points: its start, two points a third and two thirds of
            // the way to the row's left end, the left end itself, then one point per slot to the
            // right, ending at cardMarginX + i * spacing. Card 0 has four points and stops at the
            // left end; card 21 sweeps through every earlier slot.
            float[] pathXPos = new float[i + 4];
            float[] pathYPos = new float[i + 4];

            if (cardCount == 78 && i % 2 == 1) {
                cardY += extraOffset;
            }
            pathXPos[0] = card.getX();
            pathYPos[0] = card.getY();

            pathXPos[1] = card.getX() - (card.getX() - cardMarginX) / 3;
            pathYPos[1] = card.getY() - (card.getY() - cardY) / 3;

            pathXPos[2] = card.getX() - 2 * (card.getX() - cardMarginX) / 3;
            pathYPos[2] = card.getY() - 2 * (card.getY() - cardY) / 3;

            pathXPos[3] = cardMarginX;
            pathYPos[3] = cardY;
            for (int k = 4; k < pathXPos.length; k++) {
                pathXPos[k] = cardMarginX + (k - 3) * horizantalPadding;
                pathYPos[k] = cardY;
            }

            // The end point is kept as the card's home in the row; onSceneTouchEvent snaps an
            // unplaced card back there on release.
            card.setBeforeChooseX(pathXPos[pathXPos.length - 1]);
            card.setBeforeChooseY(pathYPos[pathXPos.length - 1]);
            card.setCardMargin(horizantalPadding);
            float tension = MathUtils.random(-0.5f, 0.5f);

            CardinalSplineMoveModifierConfig config = new CardinalSplineMoveModifierConfig(pathXPos.length, tension);
            for (int k = 0; k < pathXPos.length; k++) {
                config.setControlPoint(k, pathXPos[k], pathYPos[k]);
            }

            // A new GameLastCardListener per card; each card's spline reports to it when its
            // moveDuration ends.
            GameLastCardListener listener = new GameLastCardListener(this);
            IEntityModifier cardinalSplineMoveModifier = new CardinalSplineMoveModifier(moveDuration, config, listener, EaseLinear
                    .getInstance());
            card.registerEntityModifier(cardinalSplineMoveModifier);
        }
    }

    /**
     * Reads the first slot, so layoutChooseSprites must have run; the tip sits chooseTipOffset
     * under that slot, shifted by extraOffset for 78 cards, and states how many cards the spread
     * needs.
     */
    final void showToChooseTip() {
        // 显示出提示信息
        tipText.setY(chooseSprites.get(0).getY() + cardRegion.getHeight() + chooseTipOffset + extraOffset);
        tipText.setVisible(true);
        String tip = String.format(this.getResources().getString(R.string.tochoose_card_tip), divineBean.getCards().size());
        tipText.setText(tip);
    }

    /**
     * Creates one grey slot per spread card below the card row and turns on choosing. Spacing puts
     * the first slot at chooseStartX and the last slot's right edge at the camera width minus
     * chooseStartX: 720 width, 120-wide cards and 3 slots give (720 - 100 - 360) / 2 = 130, so
     * slots at x 50, 300 and 550.
     */
    final void layoutChooseSprites() {
        choosing = true;
        chooseSprites = new ArrayList<Sprite>();
        int count = divineBean.getCards().size();
        float horizantalPadding = (Utils.CAMERA_WIDTH - chooseStartX * 2 - cardRegion.getWidth() * count) / (count - 1);
        for (int i = 0; i < count; i++) {
            // Slots sit chooseStartY below the bottom of card 0, plus extraOffset when the row was
            // split in two.
            Sprite chooseSprite = new Sprite(
                    chooseStartX + horizantalPadding * i + cardRegion.getWidth() * i,
                    cardSprites.get(0).getY() + cardRegion.getHeight() + chooseStartY + extraOffset, cardRegion, this
                            .getVertexBufferObjectManager());
            chooseSprites.add(chooseSprite);
        }

        // Only the first slot is attached now, blinking from alphaMin; nextChooseSprite attaches
        // each later slot once the previous one is filled.
        Sprite chooseSprite = chooseSprites.get(0);
        gameScene.attachChild(chooseSprite);
        chooseSprite.setAlpha(alphaMin);

        SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(new AlphaModifier(blinkDuration, alphaMin, alphaMax),
                new AlphaModifier(blinkDuration, alphaMax, alphaMin));
        LoopEntityModifier loopAlphaModifier = new LoopEntityModifier(sequenceEntityModifier);
        chooseSprite.registerEntityModifier(loopAlphaModifier);
    }

    @Override
    public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The ButtonSprite's tag carries the action code set through setAndengineButtonTag.
        switch (pButtonSprite.getTag()) {
            case actionBegin:
                beginButton.setEnable(false);
                tipText.setVisible(false);
                // Spreading and shuffling start on the same click; the shuffled types are attached
                // to sprites only in the open step.
                spreadCards();
                // 打乱正逆位的顺序
                shuffleCardTypes();
                break;
            case actionExit:
                this.finish();
                break;
            case actionManualCut:
                manualCutButton.setEnable(false);
                autoCutButton.setEnable(false);
                tipText.setVisible(false);
                animateCardsWithAlpha();
                // 打乱正逆位的顺序
                shuffleCardTypes();
                break;
            case actionAutoCut:
                manualCutButton.setEnable(false);
                autoCutButton.setEnable(false);
                tipText.setVisible(false);
                animateCardsWithPath();
                // 打乱正逆位的顺序
                shuffleCardTypes();

                break;
            case actionChoose:
                beginButton.setEnable(false);
                tipText.setVisible(false);
                // Only moves the cards into the row; layoutChooseSprites and showToChooseTip are
                // not called from onClick.
                arrangeCardsForChoose();
                break;
            // 打开选中的卡片
            case actionOpen:
                beginButton.setEnable(false);
                tipText.setVisible(false);
                // 隐藏剩余的卡牌
                for (int i = 0; i < cardSprites.size(); i++) {
                    CardSprite card = cardSprites.get(i);
                    // Keeps only sprites linked to a CardBean during choosing; every bean has one
                    // by now, since actionOpen is set only after nextChooseSprite has filled every
                    // slot.
                    card.setVisible(isCardInDivine(card));
                }
                // Must precede assignCardTypes, which reads the cardIndexInDivineBean value set
                // here.
                moveCardsToPositions();
                // 将选中的卡片与牌阵信息进行配对
                assignCardTypes();
                // Hands the follow-up step to MenuTipVisibilityUpdater on the UI thread.
                runOnUiThread(new MenuTipVisibilityUpdater(this));
                break;
        }
    }

    /**
     * For type 0, gives sprite i the i-th entry of the shuffled cardTypes, then lets the bean's
     * Queding fix the orientation. The CardType object itself is changed, so the forced
     * orientation stays with that type.
     */
    private void assignCardTypes() {
        if (zhanbuType == 0) {
            for (int i = 0; i < cardSprites.size(); i++) {
                CardSprite cardSprite = cardSprites.get(i);
                CardType cardType = cardTypes.get(i);
                cardSprite.setCardType(cardType);
                // Finds the bean through the index moveCardsToPositions stored on the sprite.
                CardBean cardBean = divineBean.getCards().get(cardSprite.getCardIndexInDivineBean());
                if (cardBean.getQueding() == 0) {
                    cardSprite.getCardType().setIsUp(0);
                } else if (cardBean.getQueding() == 1) {
                    cardSprite.getCardType().setIsUp(1);
                }
            }
        }
    }

    /**
     * Builds the two-item popup from tarot_popmenu and shows it as a drop-down under
     * tarot_menu_helper. Item tags 0 and 1 equal the menuId values itemAction tests: 0 saves, 1
     * shares.
     */
    final void showPopupMenu() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View menuHelper = findViewById(R.id.tarot_menu_helper);
        View popupMenu = inflater.inflate(R.layout.tarot_popmenu, null);
        View item1 = popupMenu.findViewById(R.id.tarot_pop_item01);
        item1.setTag(0);
        TextView textView01 = (TextView) popupMenu.findViewById(R.id.tarot_pop_textview01);
        textView01.setText(R.string.tarot_ceshi_tosave_tip);
        popupMenu.findViewById(R.id.tarot_pop_line01).setVisibility(View.VISIBLE);
        View item2 = popupMenu.findViewById(R.id.tarot_pop_item02);
        item2.setVisibility(View.VISIBLE);
        item2.setTag(1);
        TextView textView02 = (TextView) popupMenu.findViewById(R.id.tarot_pop_textview02);
        textView02.setText(R.string.tarot_ceshi_toshare_tip);
        TarotPopupWindow window = new TarotPopupWindow(this, this, 0);
        window.setMenuItems(item1, item2);
        window.setContentView(popupMenu);
        window.setHeight(100);
        window.setWidth(100);
        window.setWidth(LayoutParams.WRAP_CONTENT);
        window.setHeight(LayoutParams.WRAP_CONTENT);
        window.showAsDropDown(menuHelper, 0, 0);
    }

    /**
     * 判断卡片是否在卡牌信息中
     *
     * @param card 某张牌
     * @return 是否在牌阵中
     */
    private boolean isCardInDivine(CardSprite card) {
        // Linear scan over the spread's beans, matching by equals on their sprites.
        boolean b = false;
        for (int i = 0; i < divineBean.getCards().size(); i++) {
            if (divineBean.getCards().get(i).getCardSprite().equals(card)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 将选中的牌移动到牌阵上
     */
    private void moveCardsToPositions() {
        // Moves each chosen sprite from its slot into the spread over moveDuration. Locations are
        // fractions of the camera size measured to the card's centre, then shifted down by
        // topOffset: X 0.5 and Y 0.3 on a 720 by 1280 camera with a 120 by 200 card give 300 and
        // 284 + topOffset.
        for (int i = 0; i < divineBean.getCards().size(); i++) {
            CardBean cardBean = divineBean.getCards().get(i);
            CardSprite card = cardBean.getCardSprite();
            // The bean's list position is stored on the sprite; assignCardTypes and openCard use
            // it to find the bean again.
            card.setCardIndexInDivineBean(i);
            float targetX = Utils.CAMERA_WIDTH * cardBean.getLocationX() - card.getWidth() / 2;
            float targetY = Utils.CAMERA_HEIGHT * cardBean.getLocationY() - card.getHeight() / 2 + topOffset;
            Path path = new Path(2).to(card.getX(), card.getY()).to(targetX, targetY);
            // A new CardMoveEndListener is created for each card.
            PathModifier pathModifier = new PathModifier(moveDuration, path, new CardMoveEndListener(TarotGameActivity.this));
            card.registerEntityModifier(pathModifier);
        }
    }

    /**
     * 当所有的卡片名字都配置完毕时，若名字超出屏幕，则创建可拖动的矩形区域
     */
    final void layoutCardTitles() {
        // Returns until every spread card has its title Text, so it can be called after each title
        // is made and only the last call lays them out.
        for (int i = 0; i < divineBean.getCards().size(); i++) {
            CardSprite cs = divineBean.getCards().get(i).getCardSprite();
            // 只要有一个card的名字为null，就不进行操作了
            if (cs.getCardBiaoti() == null) {
                return;
            }
        }
        float bottom = 0;
        // titlesLaidOut lets measuring and overlay creation happen once; later calls go straight
        // to showViewTip.
        if (!titlesLaidOut) {
            titlesLaidOut = true;
            for (int i = 0; i < divineBean.getCards().size(); i++) {
                Text title = divineBean.getCards().get(i).getCardSprite().getCardBiaoti();
                // Tracks the lowest title bottom edge among the spread's titles.
                float t = title.getY() + title.getHeight();
                if (t > bottom) {
                    bottom = t;
                }
            }
            // Titles reaching below the camera get a transparent rectangle tall enough for them
            // plus 20 and the bottom strip, which onSceneTouchEvent drags: titles ending at 1500
            // with a 60-high strip give a 1580-high rectangle.
            if (bottom > Utils.CAMERA_HEIGHT) {
                overlayActive = true;
                overlayRect = new Rectangle(0, 0, Utils.CAMERA_WIDTH, (float) bottom + 20 + bottomOffset, getVertexBufferObjectManager());
                overlayRect.setAlpha(0);
                overlayActive = true;
                gameScene.attachChild(overlayRect);
                // Z-index 0 and a sort place the rectangle below children with higher z-indices.
                overlayRect.setZIndex(0);
                gameScene.sortChildren();
                for (int i = 0; i < divineBean.getCards().size(); i++) {
                    CardSprite s = divineBean.getCards().get(i).getCardSprite();
                    // One SpriteLayerSwitcher per spread card is queued on the engine's update
                    // thread.
                    mEngine.runOnUpdateThread(new SpriteLayerSwitcher(this, s));
                }
            }
        }
        showViewTip();
        // From here taps can open cards, provided canOpen is also set.
        labelsReady = true;
    }

    /**
     * Runs once: places the tip below the lowest spread card by the card height, labelOffset, a
     * cardWidth / 4.2 allowance and 20 more; a card at Y 800 that is 120 by 200 puts it at 800 +
     * 200 + 4 + 28.6 + 20 = 1052.6.
     */
    private void showViewTip() {
        if (!viewTipShown) {
            viewTipShown = true;
            float maxY = 0;
            for (int i = 0; i < divineBean.getCards().size(); i++) {
                CardSprite cardSprite = divineBean.getCards().get(i).getCardSprite();
                if (maxY < cardSprite.getY()) {
                    maxY = cardSprite.getY();
                }
            }
            float tipY = maxY + cardRegion.getHeight() + labelOffset + ((cardRegion.getWidth()) / 4.2f) + 20;
            tipText.setY(tipY);
            tipText.setVisible(true);
            String tip = this.getResources().getString(R.string.chakan_paiaction_tip);
            tipText.setText(tip);
        }
    }

    /**
     * Makes the title Text for spread card i. Letter size is a fifth of the card width when
     * Utils.sISZH is set and a quarter otherwise, and the text box width is characters times that
     * size, centered under the card: a 120-wide card with 4 characters at size 24 gives a 96-wide
     * box starting 12 right of the card's left edge.
     */
    void puPaiCard(int i) {
        float width = 0;
        if (Utils.sISZH) {
            width = cardRegion.getWidth() / 5.0f;
        } else {
            width = cardRegion.getWidth() / 4.0f;
        }
        float height = cardRegion.getWidth() / 5.0f;
        CardBean card = divineBean.getCards().get(i);
        CardSprite cardSprite = card.getCardSprite();
        Font f = FontFactory.create(getFontManager(), getTextureManager(), 512, 512, TextureOptions.BILINEAR, width, true, textColor);
        f.load();
        float textWidth = card.getBiaoti().length() * width;
        float startX = cardSprite.getX() + (cardSprite.getWidth() - textWidth) / 2;
        float startY = cardSprite.getY() + cardRegion.getHeight() + labelOffset;
        // Capacity equals the title's length, so this Text cannot later take longer text.
        Text text = new Text(startX, startY, f, card.getBiaoti(), card.getBiaoti().length(), new TextOptions(AutoWrap.LETTERS, textWidth,
                HorizontalAlign.CENTER, 0), getVertexBufferObjectManager());
        cardSprite.setCardBiaoti(text);
        gameScene.attachChild(text);
        // Same z-index as its card, then a sort, so the title layers with that card.
        text.setZIndex(cardSprite.getZIndex());
        gameScene.sortChildren();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Each stage's block runs only while its flag is set, and every path of this method
        // returns false.
        boolean b = false;
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();

        // 翻开卡牌之后，可以上下拖动
        if (overlayActive) {
            float rx = overlayRect.getX();
            float ry = 0;
            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    touchDownY = pSceneTouchEvent.getY();
                    overlayStartY = overlayRect.getY();
                    // The rectangle follows the finger: its new Y is its Y at ACTION_DOWN plus how
                    // far the finger has moved since.
                    ry = overlayStartY + y - touchDownY;
                    break;
                case TouchEvent.ACTION_UP:
                    ry = overlayStartY + y - touchDownY;
                    // On release, movement over 5 units counts as a drag and ends handling below,
                    // so a drag does not also open a card; a smaller movement falls through as a
                    // tap.
                    float dis = Math.abs(y - touchDownY);
                    // 当用户点击的位置没有多少变化时，当做是触屏事件，这样省的用户点击卡片的一部分时翻不开牌了
                    if (dis > 5) {
                        b = true;
                    }
                    break;
                case TouchEvent.ACTION_MOVE:
                    ry = overlayStartY + y - touchDownY;
                    break;
            }
            // Clamped between 0 and CAMERA_HEIGHT minus the rectangle height: a 1580-high
            // rectangle on a 1280 camera moves between -300 and 0.
            if (ry >= 0) {
                ry = 0;
            }
            if (ry <= Utils.CAMERA_HEIGHT - overlayRect.getHeight()) {
                ry = Utils.CAMERA_HEIGHT - overlayRect.getHeight();
            }
            overlayRect.setPosition(rx, ry);
            if (b) {
                return false;
            }
        }
        if (manualCutMode) {
            // Manual cut: card 3 is the anchor, and any of cards 0 to 2 not under the finger goes
            // back to its spot: card 2 onto card 3, card 0 pathOffset above and card 1 pathOffset
            // below, the last two only until they are placed.
            final Sprite diderNoSprite = cardSprites.get(0);
            final Sprite diderYesSprite = cardSprites.get(1);
            final Sprite movesprite = cardSprites.get(2);
            final Sprite mainSprite = cardSprites.get(3);
            if (!movesprite.contains(x, y)) {
                movesprite.setX(mainSprite.getX());
                movesprite.setY(mainSprite.getY());
            }
            if (!diderNoSprite.contains(x, y)) {
                if (!topCardPlaced) {
                    diderNoSprite.setX(mainSprite.getX());
                    diderNoSprite.setY(mainSprite.getY() - pathOffset);
                }
            }
            if (!diderYesSprite.contains(x, y)) {
                if (!bottomCardPlaced) {
                    diderYesSprite.setX(mainSprite.getX());
                    diderYesSprite.setY(mainSprite.getY() + pathOffset);
                }
            }
        }
        if (choosing) {
            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_UP:
                    // On release, each unplaced card in list order is tested against the current
                    // slot; an overlapping card is linked to the bean at chooseIndex, snapped into
                    // the slot, marked placed with z-index chooseIndex, and the slot is removed
                    // before the next one appears.
                    for (int i = 0; i < cardSprites.size(); i++) {
                        CardSprite card = cardSprites.get(i);
                        if (!card.isPlaced()) {
                            if (chooseIndex < chooseSprites.size()) {
                                Sprite chooseSprite = chooseSprites.get(chooseIndex);
                                if (chooseSprite.collidesWith(card)) {
                                    // 设置选中的某个deck中的CardSprite
                                    divineBean.getCards().get(chooseIndex).setCardSprite(card);
                                    card.setPosition(chooseSprite.getX(), chooseSprite.getY());
                                    card.setPlaced(true);
                                    card.setZIndex(chooseIndex);
                                    gameScene.sortChildren();
                                    gameScene.detachChild(chooseSprite);
                                    nextChooseSprite();
                                }
                            }
                        }
                        // Every card is let go, and any still unplaced card returns to its row
                        // home.
                        card.setChoose(false);
                        if (!card.isPlaced()) {
                            card.setPosition(card.getBeforeChooseX(), card.getBeforeChooseY());
                        }
                    }
                    break;
                case TouchEvent.ACTION_MOVE:
                    // On move, if no unplaced card is held yet, the topmost (highest index)
                    // unplaced card under the finger is picked up without moving; later moves
                    // center the held card under the finger.
                    boolean modifierExist = false;
                    for (int i = cardSprites.size() - 1; i >= 0; i--) {
                        CardSprite card = cardSprites.get(i);
                        if (!card.isPlaced()) {
                            if (card.isChoose()) {
                                modifierExist = true;
                                break;
                            }
                        }
                    }
                    if (!modifierExist) {
                        // 挑出触摸选中的坐标处的第一张card
                        for (int i = cardSprites.size() - 1; i >= 0; i--) {
                            CardSprite card = cardSprites.get(i);
                            if (!card.isPlaced()) {
                                if (card.contains(x, y)) {
                                    card.setChoose(true);
                                    break;
                                }
                            }
                        }
                    } else {
                        // 移动card的位置
                        for (int i = cardSprites.size() - 1; i >= 0; i--) {
                            CardSprite card = cardSprites.get(i);
                            if (!card.isPlaced()) {
                                if (card.isChoose()) {
                                    card.setPosition(x - card.getWidth() / 2, y - card.getHeight() / 2);
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // Opening needs both canOpen and labelsReady and acts only on release over a visible card;
        // the first matching card in list order opens.
        if (canOpen) {
            if (labelsReady) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    for (int i = 0; i < cardSprites.size(); i++) {
                        CardSprite card = cardSprites.get(i);
                        if (card.contains(x, y) && card.isVisible()) {
                            openCard(card);
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the face of a tapped card and its reading. The bean comes from the index stored on the
     * sprite; the card type comes from the sprite for type 0 or from GameDataUtils by card index
     * otherwise, and its tag names the image file. The face is built only on the first open, while
     * DailyInfoBuilder runs on the UI thread on every tap.
     */
    private void openCard(CardSprite card) {

        currentCard = divineBean.getCards().get(card.getCardIndexInDivineBean());
        currentCardType = null;
        if (zhanbuType == 0) {
            currentCardType = card.getCardType();
        } else {
            currentCardType = GameDataUtils.sGameDataer.mCardTyps.get(currentCard.getCardIndex());
        }
        System.out.println("@@@-->>>111222-->" + currentCard.getCardIndex());
        String cardResStr = currentCardType.getStrTag();
        if (!card.isOpened()) {
            StringBuffer cardtypekeyBuffer = null;
            ITextureRegion t = null;
            // A deck key that Utils.isSdCard accepts is looked up as <key>/<tag>.jpg under the
            // .fortunepic directory from PublicUtils.getFilePath; if that file is absent the image
            // comes from the default deck folder under cards/ in assets. Other keys load
            // cards/<key>/<tag>.jpg from assets.
            if (Utils.isSdCard(cardTypeKey)) {// 判断是否为sd卡中的路径
                cardtypekeyBuffer = new StringBuffer(PublicUtils.getFilePath(this, ".fortunepic"));
                cardtypekeyBuffer.append(File.separator).append(cardTypeKey).append(File.separator);
                cardtypekeyBuffer.append(cardResStr).append(".jpg");
                File cardpicture = new File(cardtypekeyBuffer.toString());
                if (cardpicture != null && cardpicture.exists()) {// 判断图片是否存在
                    t = Utils.getTextureRegion(this, true, cardtypekeyBuffer.toString());
                } else {// 加载默认的Original Rider牌图片
                    cardtypekeyBuffer = new StringBuffer("cards");
                    cardtypekeyBuffer.append(File.separator).append("Original Rider").append(File.separator);
                    cardtypekeyBuffer.append(cardResStr).append(".jpg");
                    System.out.println("@@@jkl-->" + cardtypekeyBuffer.toString());
                    t = Utils.getTextureRegion(this, false, cardtypekeyBuffer.toString());
                }
            } else {
                cardtypekeyBuffer = new StringBuffer("cards");
                cardtypekeyBuffer.append(File.separator).append(cardTypeKey).append(File.separator);
                cardtypekeyBuffer.append(cardResStr).append(".jpg");
                t = Utils.getTextureRegion(this, false, cardtypekeyBuffer.toString());
            }
            final Sprite opencard = new Sprite(card.getX(), card.getY(), t, this
                    .getVertexBufferObjectManager());
            card.setOpenedCardSprite(opencard);
            opencard.setZIndex(card.getZIndex());
            // isUp 0 draws the face turned 180 degrees; both orientations inset it 10 units from
            // the card edges, so it is 20 smaller than the card in each dimension.
            if (currentCardType.getIsUp() == 0) {
                opencard.setRotation(180);
                opencard.setX(card.getX() + card.getWidth() - opencard.getWidth() - 10);
                opencard.setY(card.getY() + card.getHeight() - opencard.getHeight() - 10);
                opencard.setSize(card.getWidth() - 10 * 2, card.getHeight() - 10 * 2);
            } else {
                opencard.setX(card.getX() + 10);
                opencard.setY(card.getY() + 10);
                opencard.setSize(card.getWidth() - 10 * 2, card.getHeight() - 10 * 2);
            }
            card.setOpened(true);
            // With the drag rectangle active, the face becomes its child and moves with it;
            // otherwise it goes straight onto the scene.
            if (overlayActive) {
                overlayRect.attachChild(card.getOpenedCardSprite());
            } else {
                gameScene.attachChild(card.getOpenedCardSprite());
            }
        }
        runOnUiThread(new DailyInfoBuilder(this));
    }

    private void nextChooseSprite() {

        // Advances to the next slot; once every slot is filled, choosing stops and the open tip
        // and button appear.
        chooseIndex++;
        if (chooseIndex < chooseSprites.size()) {
            Sprite currentChooseSprite = chooseSprites.get(chooseIndex);
            gameScene.attachChild(currentChooseSprite);
            // 设置另一个chooseSprite的alpha从某个值开始闪烁
            SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(
                    new AlphaModifier(blinkDuration, alphaMin, alphaMax), new AlphaModifier(blinkDuration, alphaMax, alphaMin));
            LoopEntityModifier loopAlphaModifier = new LoopEntityModifier(sequenceEntityModifier);
            currentChooseSprite.registerEntityModifier(loopAlphaModifier);
        } else {
            choosing = false;
            showOpenTip();
        }
    }

    // 游戏挑牌结束后，出现开牌提示
    private void showOpenTip() {

        // Positioned from the first slot, which was detached but still holds its coordinates in
        // chooseSprites.
        tipText.setY(chooseSprites.get(0).getY() + cardRegion.getHeight() + resultTipOffset);
        tipText.setVisible(true);
        String tip = this.getResources().getString(R.string.kaipai_tip);
        tipText.setText(tip);

        // beginButton returns with actionOpen, so its next click runs the open step in onClick.
        beginButton.setEnable(true);
        String str0 = getResources().getString(R.string.kaipai_action_tip);
        beginButton.setText(str0);
        beginButton.setAndengineButtonTag(actionOpen);
    }

    /**
     * Writes the spread once per success: a record of separator characters, the spread index, the
     * current time, the deck size, then "<card index>#<card type text>@" per card, passed to
     * Utils.writeStrToFile for spreadsaved.pt under PublicUtils.PIC_DIR. A call after a success
     * writes nothing and shows the success toast again.
     */
    private void saveSpread() {
        boolean result = false;
        if (!spreadSaved) {
            spreadSaved = true;
            StringBuffer ptbuff = new StringBuffer("\u25b31\u25bd");
            ptbuff.append(divineBean.getIndex()).append("\u25bd");
            ptbuff.append(Utils.getNowTime("yyyy-MM-dd HH:mm:ss")).append("\u25bd");
            ptbuff.append(Utils.sCardCount).append("\u25bd");
            for (int i = 0; i < divineBean.getCards().size(); i++) {
                CardBean cardBean = divineBean.getCards().get(i);
                ptbuff.append(cardBean.getCardIndex()).append("#");
                // Relies on each bean's sprite carrying a CardType, whose toString is the saved
                // form.
                ptbuff.append(cardBean.getCardSprite().getCardType().toString()).append("@");
            }
            result = Utils.writeStrToFile(PublicUtils.PIC_DIR, "spreadsaved.pt", ptbuff.toString(), true);
            // 保存失败时允许再次保存
            spreadSaved = result;
        } else {
            result = true;
        }
        if (result) {
            PublicUtils.toastInfo(this, R.string.tarot_ceshi_savesuccess_tip);
        } else {
            PublicUtils.toastInfo(this, R.string.tarot_spreadsavefail_tip);
        }
    }

    /**
     * Forwards the pause to PublicUtils.onPauseAction after the base activity's handling.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PublicUtils.onPauseAction(this);
    }

    /**
     * Forwards the resume to PublicUtils.onResumeAction after the base activity's handling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PublicUtils.onResumeAction(this);
    }

    /**
     * SimpleLayoutGameActivity inflates this layout and finds the render surface in it through
     * getRenderSurfaceViewID; the loading views and tarot_menu_helper used here come from the same
     * layout.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.tarot_game_layout;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.tarot_game_view;
    }

    /**
     * Menu 0 saves the spread. Menu 1 builds share text from the spread's name, its Jianjie, two
     * resource strings and a download address, then captures the full screen in device pixels to a
     * fixed PNG name under PIC_DIR and passes both to ScreenShareCallback; without PIC_DIR only
     * the text is shared.
     */
    @Override
    public void itemAction(int menuType, int menuId) {
        // 我的收藏
        if (menuId == 0) {
            this.saveSpread();
        } else if (menuId == 1) {
            ScreenCapture capture = new ScreenCapture();
            // The ScreenCapture entity must be attached to the scene to grab the frame as the
            // scene draws.
            gameScene.attachChild(capture);
            StringBuffer sharetext = new StringBuffer();
            sharetext.append(divineBean.getName()).append("\n\n").append(divineBean.getJianjie()).append("\n\n");
            sharetext.append(getResources().getString(R.string.tarot_share_logo)).append("\n").append(
                    getResources().getString(R.string.tarot_download_info)).append(
                    "http://apps.example/download/");
            if (PublicUtils.PIC_DIR != null) {
                StringBuffer picfilepath = new StringBuffer(PublicUtils.PIC_DIR);
                picfilepath.append(File.separator).append("PerfectTarot").append(".png");
                capture.capture(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT,
                        picfilepath.toString(), new ScreenShareCallback(this, sharetext,
                        picfilepath));
            } else {
                PublicUtils.sendText(this, sharetext.toString());
            }
        }
    }
}
