/*
 * Runs the daily one-card screen on an AndEngine scene. It reads a spread file from assets into a
 * DivineBean and stacks cardCount face-down sprites in the centre. It then shuffles the card
 * types, gives each a random orientation, and animates the spread's cards from the stack to their
 * layout positions. After every spread card is marked placed, a transparent draggable panel is
 * built if the lowest card runs past the camera. A tap on a visible card while touchEnabled is
 * true opens it, stores the result in default shared preferences, starts the detail activity and
 * finishes this one.
 */
package com.galnovel.zyytarot;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.DivineBean;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.debug.Debug;

public class DailyCardActivity extends SimpleLayoutGameActivity implements IOnSceneTouchListener, ButtonSprite.OnClickListener{

	Scene scene;
	
	private ITexture texture;
	private ITextureRegion textureRegion;
	/**
	 * Replaced by Utils.sCardCount in onCreateScene before any code reads it.
	 */
	private int cardCount = 22; 
	private final int defaultIndex = 1;
	
	DivineBean divineBean = null;
	
	private ArrayList<CardType> cardTypes = new ArrayList<CardType>();
	
	/**
	 * Replaced by computeCardOffset with the banner height converted to camera units.
	 */
	private int cardTopOffset = 80;													//卡片排列的偏移量， pixel
	
	private ArrayList<CardSprite> cardSprites = new ArrayList<CardSprite>();		//画面上的卡片sprite	
	//卡片的初始位置，水平居中
	private float cardX = 0;
	private float cardY = 0;
	private float moveSpeed=1;//移动时长（秒）
	
	Rectangle panel = null;	//可拖动的透明面板
	/**
	 * Once true, touches drag the panel and opened cards attach to the panel instead of the scene.
	 */
	private boolean panelShown = false; //面板是否已经创建并可拖动
	/**
	 * Makes the panel check in checkLayoutComplete run at most once.
	 */
	private boolean panelBuilt = false;  //是否已完成布局检查
	/**
	 * Taps open a card only while this is true; it starts false.
	 */
	boolean touchEnabled = false;//抽完牌之后才touch有效
	private float touchDownY = 0;
	private float panelStartY = 0;
	private String cardTypeKey = "";
	/**
	 * Overwritten by addTopBanner with the bottom image's height, so 60 applies only when that
	 * image fails to load.
	 */
	private float panelHeight = 60;//底部图片高度
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		final Camera camera = new Camera(0, 0, Utils.CAMERA_WIDTH, Utils.CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR,
				new RatioResolutionPolicy(Utils.CAMERA_WIDTH, Utils.CAMERA_HEIGHT), camera);
	}

	public void onCreateResources() 
	{
		
	}
	
	/***
	 * 获取每日一卡牌阵对应的资源，以及塔罗牌名称
	 */
	public void initTarotRes(String fileName)
	{
		//从assets中加载牌阵,以及塔罗牌名称
		try {
			InputStreamReader instr = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader br = new BufferedReader(instr);
			String str = "";
			StringBuffer buffer = new StringBuffer();
			while ((str = br.readLine()) != null) {
				buffer.append(str);
			}
			divineBean = new DivineBean();
			String content = buffer.toString();
			String[] arr = content.split("△");
			if (PublicUtils.YUYAN==0) {
				divineBean.setName(PublicUtils.toLong(arr[0]));
			}else{
				divineBean.setName(arr[0]);
			}
			String[] detailProps = arr[1].split("#");
			for(int i = 0;i < detailProps.length;i ++)
			{
				String[] cardContent = detailProps[i].split("@");
				CardBean bean = new CardBean();
				bean.setCardIndex(Integer.parseInt(cardContent[0]));
				if (PublicUtils.YUYAN==0) {
					bean.setBiaoti(PublicUtils.toLong(cardContent[1]));
					bean.setContent(PublicUtils.toLong(cardContent[2]));
				}else{
					bean.setBiaoti(cardContent[1]);
					bean.setContent(cardContent[2]);
				}
				bean.setLocationX(Float.parseFloat(cardContent[3]));
				bean.setLocationY(Float.parseFloat(cardContent[4]));
				divineBean.getCards().add(bean);
			}
			// Orders the spread's cards with CardIndexComparator; onCreateScene pairs them with
			// sprites in this order.
			Collections.sort(divineBean.getCards(),new CardIndexComparator(this));
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		//加载名称，
		String []cardSynKind = getResources().getString(R.string.painame_res).split("#");
		for(int i = 0;i < cardCount;i ++) 
		{
			CardType type = new CardType();
			String tag = cardSynKind[i];
			String arr[] = tag.split("@");
			type.setTypeName(arr[0]);
			type.setStrTag(arr[1]);
			type.setCardResIndex(i);
			cardTypes.add(type);
		}
	}

	@Override
	public Scene onCreateScene()
	{
		
		// Must be set before initTarotRes and the sprite loop, because both read cardCount.
		cardCount = Utils.sCardCount;
		
		cardTypeKey = getIntent().getStringExtra("cardtypekey");
		
		// For example, a matrix name m with 78 cards gives m/dailycard/daily-78.tm; any other
		// count uses daily.tm.
		StringBuffer fileName = new StringBuffer(Utils.sMatrixName);
		fileName.append("/dailycard/");
		if (cardCount == 78) {
			fileName.append("daily-78.tm");
		}else{
			fileName.append("daily.tm");
		}
		
		initTarotRes(fileName.toString());
		
		try {
			// addCardSprite reads this region's size, so it has to be loaded before the sprite
			// loop.
			texture = new BitmapTexture(this.getTextureManager(),new DailyBackImageOpener(this));
			texture.load();
			textureRegion = TextureRegionFactory.extractFromTexture(texture);
		} catch (IOException e) {
			Debug.e(e);
		}
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gameimgs/");
		mEngine.registerUpdateHandler(new FPSLogger());
		scene = new Scene();
		scene.setBackground(new Background(0,0,0));
		setupBackground(scene);
		setupOverlay(scene);
		// Runs before the cards are added, since the starting card y uses cardTopOffset.
		computeCardOffset();
		// Sets panelHeight, which checkLayoutComplete later adds to the panel height.
		addTopBanner();//增加底部图片
		for (int i = 0; i < cardCount; i++) {
			addCardSprite(scene,i);
		}
		
		//先打乱顺序, 再随机设置正逆位
		Collections.shuffle(cardTypes); 
		for (int i = 0; i < cardTypes.size(); i++) {
			cardTypes.get(i).setIsUp(randomIsUp());
		}
		for (int i = 0; i < divineBean.getCards().size(); i++) {
			CardBean divineBeanTarotCard = (CardBean) divineBean.getCards().get(i);
			divineBeanTarotCard.setCardSprite(cardSprites.get(i));
			divineBeanTarotCard.getCardSprite().setCardType(cardTypes.get(i));
		}
		scene.setOnSceneTouchListener(this);

		moveCardsToLayout();// 卡片移动到布局位置
		return scene;
	}
	
	//随机生成正逆位，1/7 的概率为逆位
	private int randomIsUp()
	{
		// A new Random is made on each call; only a result of 0 out of 0..6 yields reversed.
		return new Random().nextInt(7) < 1 ? 0 : 1;
	}
	
	/**
	 * 根据顶部栏高度，计算卡片的偏移量，
	 * **/
	private void computeCardOffset()
	{
		int topBannerHeight = getResources().getDimensionPixelSize(R.dimen.tartor_70);//顶部栏高度（像素）
		// Converts screen pixels to camera units. For example, 140 px on a 1920 px screen with an
		// 800-unit camera gives 140 / 1920 * 800 = 58.3, truncated to 58.
		cardTopOffset =(int) ((float) topBannerHeight/Utils.SCREEN_HEIGHT*Utils.CAMERA_HEIGHT);
		runOnUiThread(new DailyCardTitleTask(DailyCardActivity.this));
	}
	

	private void setupBackground(final Scene scene)
	{
		ITextureRegion tr = Utils.getTextureRegion(this, false, "gameimgs/main_bg.jpg");
		float scaleX = Utils.CAMERA_WIDTH / tr.getWidth();
		float scaleY = Utils.CAMERA_HEIGHT / tr.getHeight();
		// Taking the larger scale makes the image cover the whole camera. For example, a 480x800
		// camera and a 640x960 image give 0.75 and 0.833, and 0.833 is used.
		float scale = scaleX>scaleY ? scaleX : scaleY;
		Sprite sprite = new Sprite(0, 0, tr, getVertexBufferObjectManager());
		sprite.setScaleCenter(0.5f, 0.5f);
		sprite.setScale(scale);
		scene.setBackground(new SpriteBackground(sprite));
	}
	
	private void setupOverlay(final Scene scene)
	{

	}
	
	/**
	 * Every card starts at the same centred point, 150 units below the banner offset, forming a
	 * single stack. The tag is the creation index.
	 */
	private void addCardSprite(final Scene scene,int tag) 
	{      
		cardX = (Utils.CAMERA_WIDTH - textureRegion.getWidth()) / 2;
		cardY = cardTopOffset + 150;
		CardSprite cardSprite = new CardSprite(cardX, cardY, textureRegion, getVertexBufferObjectManager());
		cardSprite.setTag(tag);
		
		cardSprites.add(cardSprite);
		scene.attachChild(cardSprite);
	}
	
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,float pTouchAreaLocalY) 
	{
		switch (pButtonSprite.getTag()) {
		case 1://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each target is the card centre placed at a fraction of the camera size. For example,
	 * locationX 0.5 with a 480-wide camera and a 100-wide card gives x = 240 - 50 = 190. The y
	 * value also adds cardTopOffset. Each card waits 0.3 s, then travels for moveSpeed seconds.
	 */
	private void moveCardsToLayout()
	{
		for(int i=0;i<divineBean.getCards().size();i++)
		{
			CardBean  divineBeanTarotCard = (CardBean) divineBean.getCards().get(i);
			CardSprite cardSprite = divineBeanTarotCard.getCardSprite();
			cardSprite.setCardIndexInDivineBean(i);
			float x = Utils.CAMERA_WIDTH * divineBeanTarotCard.getLocationX() - cardSprite.getWidth() / 2;
			float y = Utils.CAMERA_HEIGHT * divineBeanTarotCard.getLocationY() - cardSprite.getHeight() / 2 + cardTopOffset;
			PathModifier.Path p = new PathModifier.Path(2).to(cardSprite.getX(), cardSprite.getY()).to(x, y);
			cardSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f),new PathModifier(moveSpeed, p,new CardPlacedListener(DailyCardActivity.this))));
		}
	}
	
	/***
	 * 检查所有卡片是否都已放置完毕。
	 * 若最底部的卡片超出屏幕，则创建可拖动的透明面板，并把卡片移到面板上
	 */
	final void checkLayoutComplete()
	{
		for(int i=0;i<divineBean.getCards().size();i++)
		{
			CardSprite sprite = ((CardBean) divineBean.getCards().get(i)).getCardSprite();
			if(!sprite.isPlaced())
			{
				return;
			}
		}
		// Reached only when all spread cards are placed. The panel is as tall as the lowest card
		// bottom plus 20 plus the banner height; for example, a bottom of 900 with a 60 banner
		// gives 980.
		if(!panelBuilt)
		{
			//找出最底下的卡片
			panelBuilt = true;
			float maxY = 0;
			for(int i = 0; i < divineBean.getCards().size(); i ++)
			{
				CardSprite sprite = ((CardBean) divineBean.getCards().get(i)).getCardSprite();
				float y = sprite.getY() + sprite.getHeight();
				maxY = y > maxY ? y : maxY;
			}
			
			if(maxY > Utils.CAMERA_HEIGHT)
			{
				//创建面板
				panelShown = true;
				float panelHeight = maxY + 20 + this.panelHeight;
				this.panel = new Rectangle(0, 0, Utils.CAMERA_WIDTH,panelHeight, getVertexBufferObjectManager());
				panel.setAlpha(0);
				panelShown = true;
				scene.attachChild(panel);
				// Z-index 0 keeps the panel below the banner (z-index 30) once the children are
				// re-sorted.
				panel.setZIndex(0);
				scene.sortChildren();
				
				for(int i = 0; i < divineBean.getCards().size(); i ++)
				{
					CardSprite sprite = ((CardBean) divineBean.getCards().get(i)).getCardSprite();
					// Each card's move is queued on the update thread rather than done directly
					// from this call.
					mEngine.runOnUpdateThread(new CardMoveTask(DailyCardActivity.this,sprite));
				}
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		
		// While the panel exists, every touch first drags it by the finger's vertical distance
		// from the ACTION_DOWN point. Actions other than down, move or up leave newPanelY at 0.
		if(panelShown)
		{
			float panelX = panel.getX();
			boolean isMoving = false;
			float newPanelY = 0f;
			switch(pSceneTouchEvent.getAction())
			{
			case TouchEvent.ACTION_DOWN:
				touchDownY = pSceneTouchEvent.getY();
				panelStartY = panel.getY();
				newPanelY = panelStartY + y - touchDownY;
				break;
			case TouchEvent.ACTION_MOVE:
				newPanelY = panelStartY + y - touchDownY;
				break;
			case TouchEvent.ACTION_UP:
				newPanelY = panelStartY + y - touchDownY;
				if(Math.abs(y - touchDownY) > 5)
				{
					isMoving = true;
				}
				break;
			}
			//面板只能在 [屏幕高度 - 面板高度, 0] 范围内拖动
			if(newPanelY > 0)
			{
				newPanelY = 0;
			}
			// For an 800-unit camera and a 980 panel, y stays within [-180, 0], so dragging up 300
			// stops at -180.
			if(newPanelY < Utils.CAMERA_HEIGHT - panel.getHeight())
			{
				newPanelY = Utils.CAMERA_HEIGHT - panel.getHeight();
			}
			panel.setPosition(panelX, newPanelY);
			if(isMoving)
			{
				// A release more than 5 units from the press counts as a drag and does not open a
				// card.
				return false;
			}
		}
		
		if(touchEnabled && pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		{
			// The first visible sprite in creation order that contains the release point is
			// opened.
			for(int i = 0; i < cardSprites.size(); i++)
			{
				CardSprite sprite = cardSprites.get(i);
				if(sprite.contains(x, y) && sprite.isVisible())
				{
					openCard(sprite);
					break;
				}
			}
		}
		return false;
	}
	
	private void openCard(CardSprite cardSprite)
	{
		if(!cardSprite.isOpened())
		{
			ITextureRegion tr = null;
			// Cards of an SD-card type are looked up under the app's .fortunepic folder. If that
			// file is missing, the "Original Rider" asset is used; other types load directly from
			// the assets' cards folder.
			if(Utils.isSdCard(cardTypeKey))
			{
				StringBuffer buffer = new StringBuffer(PublicUtils.getFilePath(this, ".fortunepic"));
				buffer.append(File.separator).append(cardTypeKey).append(File.separator);
				buffer.append(cardSprite.getCardType().getStrTag()).append(".jpg");
				File file = new File(buffer.toString());
				if(file != null && file.exists())
				{
					tr = Utils.getTextureRegion(this, true, buffer.toString());
				}
				else
				{
					buffer = new StringBuffer("cards");
					buffer.append(File.separator).append("Original Rider").append(File.separator);
					buffer.append(cardSprite.getCardType().getStrTag()).append(".jpg");
					tr = Utils.getTextureRegion(this, false, buffer.toString());
				}
			}
			else
			{
				StringBuffer buffer = new StringBuffer("cards");
				buffer.append(File.separator).append(cardTypeKey).append(File.separator);
				buffer.append(cardSprite.getCardType().getStrTag()).append(".jpg");
				tr = Utils.getTextureRegion(this, false, buffer.toString());
			}
			Sprite openedCardSprite = new Sprite(cardSprite.getX(),
					cardSprite.getY(), tr, getVertexBufferObjectManager());
			cardSprite.setOpenedCardSprite(openedCardSprite);
			openedCardSprite.setZIndex(cardSprite.getZIndex());
			// Reversed cards are turned 180 degrees. Both orientations are resized to the card
			// size minus 10 units on each side.
			if(cardSprite.getCardType().getIsUp() == 0)
			{
				//逆位显牌
				openedCardSprite.setRotation(180);
				openedCardSprite.setX(cardSprite.getX() + cardSprite.getWidth() - openedCardSprite.getWidth() - 10);
				openedCardSprite.setY(cardSprite.getY() + cardSprite.getHeight() - openedCardSprite.getHeight() - 10);
				openedCardSprite.setSize(cardSprite.getWidth() - 10 * 2, cardSprite.getHeight() - 10 * 2);
			}
			else
			{
				openedCardSprite.setX(cardSprite.getX() + 10);
				openedCardSprite.setY(cardSprite.getY() + 10);
				openedCardSprite.setSize(cardSprite.getWidth() - 10 * 2, cardSprite.getHeight() - 10 * 2);
			}
			cardSprite.setOpened(true);
			// Attaching to the panel keeps the face-up image moving with the dragged cards.
			if(panelShown)
			{
				panel.attachChild(cardSprite.getOpenedCardSprite());
			}
			else
			{
				scene.attachChild(cardSprite.getOpenedCardSprite());
			}
		}
		//用于查看每日一卡详细
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DailyCardActivity.this);
		preferences.edit().putInt("daily_index_key", cardSprite.getCardType().getCardResIndex()).commit();
		preferences.edit().putInt("daily_isup_key", cardSprite.getCardType().getIsUp()).commit();
		preferences.edit().putString("daily_strtag_key", cardSprite.getCardType().getStrTag()).commit();
		preferences.edit().putString("daily_day_key", Utils.getTodayStr()).commit();
		
		Intent intent = new Intent();
		intent.setClass(DailyCardActivity.this, DaliyCardDetailActivity.class);
		Bundle bundle = new Bundle();
		// Passing the CardType depends on it being Serializable.
		bundle.putSerializable("type_key", cardSprite.getCardType());
		bundle.putString("cardtypekey", cardTypeKey);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing here means the detail screen replaces this one rather than sitting on top of
		// it.
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(DailyCardActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(DailyCardActivity.this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.tarot_game_layout;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.tarot_game_view;
	}
	
	/**
	 * Despite the name, the image is placed at the bottom edge, at y = CAMERA_HEIGHT minus its
	 * height.
	 */
	private void addTopBanner()
	{
		try {
			ITexture tex = new BitmapTexture(this.getTextureManager(),new DailyBottomImageOpener(this));
			tex.load();
			ITextureRegion tr = TextureRegionFactory.extractFromTexture(tex);
			panelHeight = tr.getHeight();
			Sprite topBanner = new Sprite(0, Utils.CAMERA_HEIGHT - panelHeight,tr,getVertexBufferObjectManager());
			scene.attachChild(topBanner);
			topBanner.setZIndex(30);
		} catch (IOException e) 
		{
			Debug.e(e);
		}
	}
}
