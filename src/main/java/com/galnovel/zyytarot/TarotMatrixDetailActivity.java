/*
 * Shows one saved tarot spread on an AndEngine scene, drawn over the Android layout from
 * getLayoutID. The spread's asset file is parsed into a DivineBean whose cards are sorted and then
 * paired, by position, with face-down CardSprites. onCreateScene stacks every card at one start
 * point and registers a delayed path move to each card's layout position. The package-visible
 * methods flipCardAndMove, setupScrollPanel and openAllCards add a title under a card, settle the
 * layout once every card reports placed, and lay face-up images over the cards. When titles run
 * below the screen, the cards go onto a transparent panel that touches drag vertically, and a
 * share popup leads to a screen capture or a plain text share.
 */
package com.galnovel.zyytarot;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.DivineBean;
import com.galnovel.zyytarot.utils.Utils;
import com.galnovel.zyytarot.views.TarotPopupWindow;
import com.galnovel.zyytarot.views.TarotPopupWindowItemListener;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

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
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

/**
 * Receives popup item actions (the share entry), scene touches (panel dragging and card taps) and
 * ButtonSprite clicks.
 */
public class TarotMatrixDetailActivity extends SimpleLayoutGameActivity implements TarotPopupWindowItemListener,
		IOnSceneTouchListener, ButtonSprite.OnClickListener {

	Scene scene;

	private ITexture texture;
	private ITextureRegion cardRegion;

	/**
	 * Spread type that makes onCreateScene read typeStr and lets setupScrollPanel call
	 * openAllCards; it is also the default when the intent carries no type.
	 */
	private final int fixedType = 1;
	int matrixType = 1;
	private String typeStr = null;

	DivineBean divineBean = null;

	/**
	 * Placeholder until onCreateScene reads the theme text colour used for title fonts.
	 */
	private int textColor = -1;

	String savedTime = "";
	/**
	 * Vertical offset in camera units, replaced by computeTopOffset before any card is created or
	 * moved.
	 */
	private int topOffset = 80;

	private ArrayList<CardSprite> cardSprites = new ArrayList<CardSprite>();
	
	/**
	 * Shared start point of the stacked cards, and the length in seconds of each card's path move.
	 */
	private float cardX = 0, cardY = 0, moveDuration = 1;
	
	private float titleGap = 4;

	/**
	 * Stays null until setupScrollPanel finds titles below the screen; scrollable is true only
	 * once it exists.
	 */
	Rectangle panel = null;
	private boolean scrollable = false;
	/**
	 * Makes setupScrollPanel's layout decision run at most once, even if it is called after every
	 * placement.
	 */
	private boolean layoutDone = false;

	/**
	 * Only while true are ACTION_UP touches tested against cards and routed to onCardClicked.
	 */
	boolean cardTouchEnabled = false;
	/**
	 * Touch-down Y and panel Y at that moment, the anchors for every later move and up event of
	 * the same drag.
	 */
	private float touchDownY = 0;
	private float panelStartY = 0;
	
	/**
	 * Fallback used when the bottom bar texture fails to load; addBottomBar replaces it with the
	 * bar's real height.
	 */
	private float bottomBarHeight = 60;

	@Override
	public EngineOptions onCreateEngineOptions() {
		final Camera camera = new Camera(0, 0, Utils.CAMERA_WIDTH, Utils.CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(Utils.CAMERA_WIDTH,
				Utils.CAMERA_HEIGHT), camera);
	}

	@Override
	public void onCreateResources() {

	}

	public void initTarotRes(String file) {
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(getResources().getAssets().open(file));
			BufferedReader bufReader = new BufferedReader(inputStreamReader);
			StringBuffer buf = new StringBuffer();
			String line = null;

			while ((line = bufReader.readLine()) != null) {
				buf.append(line);
			}
			divineBean = new DivineBean();
			String[] divineBeans = buf.toString().split("△");
			// With YUYAN equal to 0, every displayed string goes through PublicUtils.toLong;
			// otherwise the raw text is kept.
			if (PublicUtils.YUYAN == 0) {
				divineBean.setName(PublicUtils.toLong(divineBeans[0]));
				divineBean.setJianjie(PublicUtils.toLong(divineBeans[2]));
			} else {
				divineBean.setName(divineBeans[0]);
				divineBean.setJianjie(divineBeans[2]);
			}

			String[] cardBeanStr = divineBeans[1].split("#");
			for (int i = 0; i < cardBeanStr.length; i++) {
				String[] cardStr = cardBeanStr[i].split("@");
				CardBean cardBean = new CardBean();
				cardBean.setCardIndex(Integer.parseInt(cardStr[0]));
				if (PublicUtils.YUYAN == 0) {
					cardBean.setBiaoti(PublicUtils.toLong(cardStr[1]));
					cardBean.setContent(PublicUtils.toLong(cardStr[2]));
				} else {
					cardBean.setBiaoti(cardStr[1]);
					cardBean.setContent(cardStr[2]);
				}

				cardBean.setLocationX(Float.parseFloat(cardStr[3]));
				cardBean.setLocationY(Float.parseFloat(cardStr[4]));
				divineBean.getCards().add(cardBean);
			}

			// Sorting fixes the order that every later index-based loop, the sprite pairing and
			// setCardIndexInDivineBean rely on.
			Collections.sort(divineBean.getCards(), new MatrixCardComparator(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Scene onCreateScene() {
		textColor = getResources().getColor(R.color.taror_main_textcolor);
		Intent intent = getIntent();

		// The asset path is Utils.sMatrixName/matrixname/filename; typeStr is read only for the
		// fixed type, which is the only type that reaches openAllCards.
		String matrixname = intent.getStringExtra("matrixnamekey");
		String filename = intent.getStringExtra("filenamekey");
		savedTime = intent.getStringExtra("savedtimekey");
		matrixType = intent.getIntExtra("matrixtypekey", fixedType);
		if (matrixType == fixedType) {
			typeStr = intent.getStringExtra("typestrkey");
		}

		StringBuffer tarotName = new StringBuffer(Utils.sMatrixName);
		tarotName.append("/").append(matrixname).append("/").append(filename);
		initTarotRes(tarotName.toString());

		// The card back texture must load before addCardSprite and flipCardAndMove read
		// cardRegion's size.
		try {
			this.texture = new BitmapTexture(this.getTextureManager(), new MatrixBackImageOpener(this));
			this.texture.load();
			this.cardRegion = TextureRegionFactory.extractFromTexture(this.texture);
		} catch (final IOException e) {
			Debug.e(e);
		}
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gameimgs/");
		mEngine.registerUpdateHandler(new FPSLogger());

		scene = new Scene();

		scene.setBackground(new Background(0, 0, 0));

		this.loadBackground(scene);

		// topOffset has to be final before addCardSprite and registerCardMoves use it.
		computeTopOffset();

		this.addBottomBar();
		
		for (int i = 0; i < divineBean.getCards().size(); i++) {
			this.addCardSprite(scene, i);
		}

		// Pairs each sorted bean with the sprite created in the same iteration, so both lists
		// share indices.
		for (int i = 0; i < divineBean.getCards().size(); i++) {
			((CardBean) divineBean.getCards().get(i)).setCardSprite(cardSprites.get(i));
		}

		scene.setOnSceneTouchListener(this);

		this.registerCardMoves();
		return scene;
	}

	/**
	 * Converts a pixel margin into camera units: a 140 px margin on a 1280 px screen with an
	 * 800-unit camera gives 140 / 1280 * 800 = 87.5, truncated to 87.
	 */
	private void computeTopOffset() {
		int matrix_top_margin = getResources().getDimensionPixelSize(R.dimen.tartor_70);
		float cameraHeight = Utils.CAMERA_HEIGHT;
		topOffset = (int) ((float) matrix_top_margin / Utils.SCREEN_HEIGHT * cameraHeight);

		runOnUiThread(new MatrixDetailSetupRunnable(this));
	}

	/**
	 * Opens a single-item popup under the menu helper view; item tag 0 and the window tag 0 are
	 * what itemAction checks before sharing. The later WRAP_CONTENT calls replace the 100 sizes.
	 */
	final void showSharePopup() {
		LayoutInflater inflater = LayoutInflater.from(this);

		View pressedView = findViewById(R.id.tarot_menu_helper);

		View shareView = inflater.inflate(R.layout.tarot_popmenu, null);
		View menuItem = shareView.findViewById(R.id.tarot_pop_item01);
		menuItem.setTag(0);
		TextView shareText = (TextView) shareView.findViewById(R.id.tarot_pop_textview01);
		shareText.setText(R.string.tarot_share_tip);

		TarotPopupWindow window = new TarotPopupWindow(this, this, 0);
		window.setMenuItems(menuItem);
		window.setContentView(shareView);

		window.setHeight(100);
		window.setWidth(100);

		window.setWidth(LayoutParams.WRAP_CONTENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);

		window.showAsDropDown(pressedView, 0, 0);
	}

	/**
	 * Scales the background by the larger of the two camera-to-image ratios so it covers the
	 * camera. For a 480x800 camera and a 400x800 image, the ratios are 1.2 and 1.0, so the scale
	 * is 1.2 and the image overflows vertically.
	 */
	private void loadBackground(Scene scene) {

		ITextureRegion upRegion = Utils.getTextureRegion(this, false, "gameimgs/main_bg.jpg");
		float widthRatio = Utils.CAMERA_WIDTH / upRegion.getWidth();
		float heightRatio = Utils.CAMERA_HEIGHT / upRegion.getHeight();

		float ratio = widthRatio >= heightRatio ? widthRatio : heightRatio;

		Sprite bgSprite = new Sprite(0, 0, upRegion, getVertexBufferObjectManager());
		bgSprite.setScaleCenter(0.5f, 0.5f);
		bgSprite.setScale(ratio);

		scene.setBackground(new SpriteBackground(bgSprite));
	}

	/**
	 * Every card starts at the same point, horizontally centred and 150 units below topOffset; the
	 * tag keeps its creation index.
	 */
	private void addCardSprite(Scene scene, int i) {
		cardX = (Utils.CAMERA_WIDTH - cardRegion.getWidth()) / 2;
		cardY = topOffset + 150;
		CardSprite cardSprite = new CardSprite(cardX, cardY, cardRegion, this.getVertexBufferObjectManager());
		cardSprite.setTag(i);

		cardSprites.add(cardSprite);
		scene.attachChild(cardSprite);
	}

	/**
	 * Tag 1 closes the activity; other button tags are ignored.
	 */
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch (pButtonSprite.getTag()) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Gives every card the same 0.3 s delay and then a straight path of moveDuration from the
	 * stack to its target. The stored x and y are the card's centre as fractions of the camera.
	 * With a 480 width, x 0.5 and a 100-wide card, endX is 240 - 50 = 190; endY also adds
	 * topOffset. setCardIndexInDivineBean records the index that onCardClicked later uses to find
	 * the bean.
	 */
	private void registerCardMoves() {
		int i = 0;
		do {
			if (i >= divineBean.getCards().size()) {
				break;
			}
			CardBean cardBean = (CardBean) divineBean.getCards().get(i);
			CardSprite cardSprite = cardBean.getCardSprite();
			cardSprite.setCardIndexInDivineBean(i);
			float endX = Utils.CAMERA_WIDTH * cardBean.getLocationX() - cardSprite.getWidth() / 2;
			float endY = Utils.CAMERA_HEIGHT * cardBean.getLocationY() - cardSprite.getHeight() / 2 + topOffset;

			PathModifier.Path path = new PathModifier.Path(2).to(cardSprite.getX(), cardSprite.getY()).to(endX, endY);
			SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(new DelayModifier(0.3f),
					new PathModifier(moveDuration, path, new MatrixPlaceModifierListener(this)));

			cardSprite.registerEntityModifier(sequenceEntityModifier);

			i++;
		} while (true);
	}

	/**
	 * Does nothing until every card is placed. typeStr entries are split on '@' into
	 * "index#type#isUp", and each type selects a '#' entry of painame_res whose second '@' field
	 * names the image. For example, "2#15#0" maps card 2 to type 15, reversed. The code expects
	 * each card index to appear in typeStr.
	 */
	final void openAllCards() {
		int i = 0;
		for (; i < divineBean.getCards().size(); i++) {
			CardSprite cardSprite = ((CardBean) divineBean.getCards().get(i)).getCardSprite();
			if (!cardSprite.isPlaced()) {
				return;
			}
		}

		String nameAndTag[] = getResources().getString(R.string.painame_res).split("#");

		Map<Integer, CardType> typeCardMap = new HashMap<Integer, CardType>();
		String cardTypes[] = typeStr.split("@");
		for (String str : cardTypes) {
			String strs[] = str.split("#");
			CardType cardType = new CardType(Integer.parseInt(strs[1]), Integer.parseInt(strs[2]));
			String nameAndTagStr[] = nameAndTag[Integer.parseInt(strs[1])].split("@");
			typeCardMap.put(Integer.parseInt(strs[0]), cardType);
			cardType.setStrTag(nameAndTagStr[1]);
		}

		for (i = 0; i < divineBean.getCards().size(); i++) {
			CardBean cardBean = (CardBean) divineBean.getCards().get(i);
			CardSprite cardSprite = cardBean.getCardSprite();
			cardSprite.setCardType(typeCardMap.get(cardBean.getCardIndex()));

			// The face image path is cards/Original Rider/<tag>.jpg, built with the platform
			// separator.
			StringBuffer cardUrl = new StringBuffer("cards");
			cardUrl.append(File.separator).append("Original Rider").append(File.separator);
			cardUrl.append(cardSprite.getCardType().getStrTag()).append(".jpg");
			ITextureRegion cardRegion = Utils.getTextureRegion(TarotMatrixDetailActivity.this, false, cardUrl.toString());
			Sprite openedCardSprite = new Sprite(cardSprite.getX(), cardSprite.getY(), cardRegion, this
					.getVertexBufferObjectManager());

			cardSprite.setOpenedCardSprite(openedCardSprite);
			openedCardSprite.setZIndex(cardSprite.getZIndex());

			// isUp 0 draws the face rotated 180 degrees; both branches size it to the card less a
			// 10-unit border on each side, so a 160x260 card gets a 140x240 face.
			if (cardSprite.getCardType().getIsUp() == 0) {
				openedCardSprite.setRotation(180.F);

				openedCardSprite.setX(cardSprite.getX() + cardSprite.getWidth() - openedCardSprite.getWidth() - 10.F);
				openedCardSprite.setY(cardSprite.getY() + cardSprite.getHeight() - openedCardSprite.getHeight() - 10.F);

				float scaleX = cardSprite.getWidth() - 2 * 10.F;
				float scaleY = cardSprite.getHeight() - 2 * 10.F;
				openedCardSprite.setSize(scaleX, scaleY);
			} else {
				openedCardSprite.setX(cardSprite.getX() + 10.F);
				openedCardSprite.setY(cardSprite.getY() + 10.F);

				float scaleX = cardSprite.getWidth() - 2 * 10.F;
				float scaleY = cardSprite.getHeight() - 2 * 10.F;
				openedCardSprite.setSize(scaleX, scaleY);
			}

			cardSprite.setOpened(true);

			// Faces follow the cards onto the panel once scrolling is active, so they scroll with
			// the cards.
			if (scrollable) {
				panel.attachChild(cardSprite.getOpenedCardSprite());
			} else {
				scene.attachChild(cardSprite.getOpenedCardSprite());
			}
		}
	}

	/**
	 * Adds a title under the card, offset by titleGap. Spread type 0 shows the card number at card
	 * width / 3.2; other types show the title at width / 5 when sISZH is true, else width / 4. For
	 * a 160-wide card, that is 50, 32 or 40. Text wraps by letters within the card width and
	 * shares the card's z-index, which is why the children are re-sorted.
	 */
	void flipCardAndMove(int index) {
		float fontSize = cardRegion.getWidth() / 3.2f;
		String title = "";

		CardBean cardBean = (CardBean) divineBean.getCards().get(index);
		CardSprite cardSprite = cardBean.getCardSprite();

		float titleX = cardSprite.getX();
		float titleY = cardSprite.getY() + cardRegion.getHeight() + titleGap;
		if (this.matrixType == 0) {
			title = String.valueOf(cardBean.getCardIndex());
		} else {
			title = cardBean.getBiaoti();
			if (Utils.sISZH) {
				fontSize = cardRegion.getWidth() / 5.0f;
			} else {
				fontSize = cardRegion.getWidth() / 4.0f;
			}
		}

		Font biaotiFont = FontFactory.create(this.getFontManager(), this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR, fontSize, true, textColor);
		biaotiFont.load();

		Text biaotiText = new Text(titleX, titleY, biaotiFont, title, title.length(), new TextOptions(
				AutoWrap.LETTERS, cardRegion.getWidth(), HorizontalAlign.CENTER, 0), this.getVertexBufferObjectManager());

		cardSprite.setCardBiaoti(biaotiText);
		scene.attachChild(biaotiText);
		
		biaotiText.setZIndex(cardSprite.getZIndex());
		scene.sortChildren();
	}

	/**
	 * Returns until every card is placed, then runs once. It finds the lowest title bottom, so
	 * each card must already have a title from flipCardAndMove.
	 */
	final void setupScrollPanel() {
		int i = 0;
		do {
			if (i >= divineBean.getCards().size())
				break;
			CardSprite cardSprite = ((CardBean) divineBean.getCards().get(i)).getCardSprite();
			if (!cardSprite.isPlaced()) {
				return;
			}
			i++;
		} while (true);

		if (layoutDone) {
			return;
		}
		layoutDone = true;

		float maxHeight = 0;
		for (i = 0; i < divineBean.getCards().size(); i++) {
			Text title = ((CardBean) divineBean.getCards().get(i)).getCardSprite().getCardBiaoti();
			float h = title.getY() + title.getHeight();
			if (h > maxHeight) {
				maxHeight = h;
			}
		}

		// Titles reach below the screen: move the cards onto a scrollable panel
		if (maxHeight > Utils.CAMERA_HEIGHT) {
			scrollable = true;

			float dpadding = 20;
			// Panel height is 20 + maxHeight + bottomBarHeight: with maxHeight 950 and a 60 bar
			// that gives 1030, so on an 800-high camera it can scroll up to -230. Alpha 0 keeps it
			// invisible, and z-index 0 keeps it below the bar.
			panel = new Rectangle(0, 0, Utils.CAMERA_WIDTH, dpadding + maxHeight + this.bottomBarHeight, this
					.getVertexBufferObjectManager());
			panel.setAlpha(0);
			scrollable = true;

			scene.attachChild(panel);

			panel.setZIndex(0);
			scene.sortChildren();

			for (i = 0; i < divineBean.getCards().size(); i++) {
				CardSprite cardSprite = ((CardBean) divineBean.getCards().get(i)).getCardSprite();
				// Card moves are posted to the engine update thread, not applied during this call.
				mEngine.runOnUpdateThread(new MatrixCardMoveRunnable(this, cardSprite));
			}
		} else {
			if (matrixType == fixedType) {
				openAllCards();
			}
		}
	}

	/**
	 * Always returns false, so touches are never consumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		float newPanelY = 0;
		float maxPanelY = 0;
		float minPanelY = 0;

		float touchX = pSceneTouchEvent.getX();
		float touchY = pSceneTouchEvent.getY();
		boolean isOnCardTouch = false;

		// Drag the panel vertically, kept within its bounds
		if (scrollable) {
			maxPanelY = 0;
			// The panel may only rise, from 0 down to CAMERA_HEIGHT minus its height, so its
			// bottom never leaves the screen's bottom.
			minPanelY = Utils.CAMERA_HEIGHT - panel.getHeight();

			switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				touchDownY = pSceneTouchEvent.getY();
				panelStartY = panel.getY();
				// The panel follows the finger by the distance moved since touch-down. Any action
				// other than down, move or up leaves newPanelY at 0, which returns the panel to
				// the top.
				newPanelY = panelStartY + touchY - touchDownY;
				break;
			case TouchEvent.ACTION_MOVE:
				newPanelY = panelStartY + touchY - touchDownY;
				break;
			case TouchEvent.ACTION_UP:
				newPanelY = panelStartY + touchY - touchDownY;
				// Moving more than 5 units between down and up counts as a drag, so the touch ends
				// here without a card tap.
				isOnCardTouch = Math.abs(touchY - touchDownY) > 5;
				break;
			}

			if (newPanelY >= maxPanelY) {
				newPanelY = maxPanelY;
			}
			if (newPanelY <= minPanelY) {
				newPanelY = minPanelY;
			}
			panel.setPosition(panel.getX(), newPanelY);

			if (isOnCardTouch) {
				return false;
			}
		}

		if (cardTouchEnabled) {
			switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_UP:
				// Only the first visible card containing the up point is handled.
				for (int i = 0; i < cardSprites.size(); i++) {
					CardSprite cardSprite = cardSprites.get(i);
					if (cardSprite.contains(touchX, touchY)) {
						if (cardSprite.isVisible()) {
							this.onCardClicked(cardSprite);
							return false;
						}
					}
				}
				break;
			}
		}
		return false;
	}

	/**
	 * The bean is found by the index stored in registerCardMoves, and the info work is posted to
	 * the Android UI thread.
	 */
	private void onCardClicked(CardSprite cardSprite) {
		CardBean clickCardBean = (CardBean) divineBean.getCards().get(cardSprite.getCardIndexInDivineBean());
		runOnUiThread(new MatrixCardInfoRunnable(this, clickCardBean, cardSprite));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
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
	 * Pins the bar to the camera bottom at z-index 30, above the cards and the panel. It runs
	 * before any scroll layout, whose panel height depends on bottomBarHeight. On IOException, no
	 * bar is added and the fallback height stays.
	 */
	private void addBottomBar() {
		try {
			ITexture btexture = new BitmapTexture(this.getTextureManager(), new MatrixBottomImageOpener(this));
			btexture.load();
			ITextureRegion bcardRegion = TextureRegionFactory.extractFromTexture(btexture);
			
			bottomBarHeight = bcardRegion.getHeight();

			Sprite bcardSprite = new Sprite(0, Utils.CAMERA_HEIGHT - bottomBarHeight, bcardRegion, this.getVertexBufferObjectManager());
			scene.attachChild(bcardSprite);
			bcardSprite.setZIndex(30);
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Only tag 0, from the share popup, acts. The share text is the name, the introduction, the
	 * logo and the download line.
	 */
	@Override
	public void itemAction(int itemIndex, int tag) {
		if (tag == 0) {
			ScreenCapture mScreenCapture = new ScreenCapture();
			// The capture entity is attached so it can run during the scene's drawing.
			scene.attachChild(mScreenCapture);

			StringBuffer sb = new StringBuffer();
			sb.append(divineBean.getName()).append("\n\n").append(divineBean.getJianjie()).append("\n\n");

			String tarot_logo = getResources().getString(R.string.tarot_share_logo);

			String tarot_download_info = getResources().getString(R.string.tarot_download_info);

			sb.append(tarot_logo).append("\n").append(tarot_download_info).append(
					"http://tarot.example/download/");
			// With a picture directory, the screen goes to PIC_DIR/PerfectTarot.png and the
			// callback receives the text and the path; otherwise only the text is sent.
			if (PublicUtils.PIC_DIR != null) {
				StringBuffer picBuffer = new StringBuffer(PublicUtils.PIC_DIR);
				picBuffer.append(File.separator).append("PerfectTarot").append(".png");
				mScreenCapture.capture(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT, picBuffer.toString(),
						new MatrixScreenCaptureCallback(this, sb, picBuffer));

			} else {
				PublicUtils.sendText(this, sb.toString());
			}

		}
	}

}
