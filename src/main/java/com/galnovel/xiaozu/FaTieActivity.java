/*
 * Screen for writing a new post in a group. The user types a title and content, and images come
 * from an ImagePickerView filled by FinderActivity. submitPost starts FaTieUploadTask on a new
 * thread, and the outcome arrives in handleMessage as a what-0 message carrying a FaTieBean.
 * Drafts of the title, content and image list live in the default SharedPreferences: pressing Back
 * saves them, a later opening offers to restore them, and a successful post clears them. The
 * target group arrives as the intent extra "item".
 */
package com.galnovel.xiaozu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.imagefinder.FinderActivity;
import com.galnovel.imagefinder.views.ImagePickerActoinListener;
import com.galnovel.imagefinder.views.ImagePickerView;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicDialogListener;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.xiaozu.beans.FaTieBean;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 进行发帖的界面<br>
 * 
 */
public class FaTieActivity extends FatherActivity implements Handler.Callback, ImagePickerActoinListener,
	PublicDialogListener
{
    /**
     * 记录当前选择的分组
     */
    FenZuItemBean selectedFenZu = null;

    /**
     * 标题的键值
     */
    private final String titleKey = "titleKey";

    /**
     * 内容的键值
     */
    private final String contentKey = "contentKey";

    /**
     * 图片的键值
     */
    private final String picsKey = "picsKey";

    /**
     * 进度
     */
    private final int progressDialogId = 1;

    /**
     * 消息处理句柄
     */
    Handler handler = null;

    /**
     * 是否可提交标志位
     */
    boolean canSubmit = true;

    /**
     * 图片选择器视图
     */
    ImagePickerView imagePicker = null;

    /**
     * Group chooser built by showFenZuChooser; each call replaces it with a new dialog.
     */
    Dialog fenZuDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	setContentView(R.layout.xiaozu_fatie);
	initViews();
    }

    /**
     * 初始化视图等，放入onCreate
     */
    private void initViews()
    {
	handler = new Handler(this);

	// 初始化草稿
	restoreDraft();
	// Must be set before initTitleBar, which reads its title.
	selectedFenZu = (FenZuItemBean) getIntent().getSerializableExtra("item");

	// 初始值titlebar
	initTitleBar();

	View v = findViewById(R.id.choose_fenzu_view);
	// Only for the group whose id is 10 is the chooser row shown and made clickable; for every
	// other group it is hidden.
	if (selectedFenZu.getId() == 10)
	{
	    v.setVisibility(View.VISIBLE);
	    v.setOnClickListener(new FaTieSubmitClickListener(this));
	}
	else
	{
	    v.setVisibility(View.GONE);
	}

	Button actionButton = (Button) findViewById(R.id.action_button);
	actionButton.setText(R.string.xiaozu_fatieaction_tip);
	actionButton.setOnClickListener(new FaTieToggleClickListener(this));

	ImageButton cancelButton = (ImageButton) findViewById(R.id.back_imagebutton);
	cancelButton.setOnClickListener(new FaTieCancelClickListener(this));

	// 图片选择器初始化
	imagePicker = (ImagePickerView) findViewById(R.id.images_picker_layout);
	imagePicker.usePicButton();
	imagePicker.setImagePickerActoinListener(this);

    }

    /**
     * 效验输入的内容
     * 
     * @return
     */
    final boolean validateInput()
    {
	boolean ok = false;
	EditText editTitle = (EditText) findViewById(R.id.huati_title);
	EditText editContent = (EditText) findViewById(R.id.huati_content);
	String title = editTitle.getText().toString();
	String content = editContent.getText().toString();
	// The checks run in order and only the first failing one shows a toast: title empty, under 4,
	// over 50, then content empty or over 1000 characters. For example, the title "abc" has length
	// 3, so the too-short tip is formatted with 4 and the method returns false.
	if (title.length() == 0)
	{
	    PublicUtils.toastInfo(this, R.string.xiaozu_fatie_title_nulltip);
	}
	else if (title.length() < 4)
	{
	    // The limit is formatted into the string resource, so the message shows the same number
	    // the check uses; change the two together.
	    PublicUtils.toastInfo(
		    this,
		    String.format(getResources().getString(R.string.xiaozu_fatie_title_tooshorttip),
			    4));
	}
	else if (title.length() > 50)
	{
	    PublicUtils.toastInfo(
		    this,
		    String.format(getResources().getString(R.string.xiaozu_fatie_title_toolongtip),
			    50));
	}
	else if (content.length() == 0)
	{
	    PublicUtils.toastInfo(this, R.string.xiaozu_fatie_content_nulltip);
	}
	else if (content.length() > 1000)
	{
	    PublicUtils.toastInfo(
		    this,
		    String.format(getResources().getString(R.string.xiaozu_fatie_content_toolongtip),
			    1000));
	}
	else
	{
	    ok = true;
	}

	return ok;
    }

    @Override
    public void onActionButtonClicker()
    {
	// The current image list is passed to FinderActivity so it opens with the existing choices;
	// request code 4 must match the check in onActivityResult.
	Intent intent = new Intent();
	intent.setClass(this, FinderActivity.class);
	intent.putExtra("data", imagePicker.getItems());
	intent.putExtra("finder_type", 0);
	startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	// A null Intent or a missing list leaves the chosen images as they were.
	if (requestCode == 4 && data != null)
	{
	    @SuppressWarnings("unchecked")
	    ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("data");
	    if (list != null)
	    {
		imagePicker.loadData(list);
	    }
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	boolean b = false;
	// Back saves the draft and finishes, and the method then returns false because b is never set;
	// every other key goes to the superclass.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
	{
	    saveAndExit();
	}
	else
	{
	    b = super.onKeyDown(keyCode, event);
	}
	return b;
    }

    /**
     * 保存草稿，然后退出
     */
    final void saveAndExit()
    {
	// The draft is saved before finish, so the fields are read while the views still exist.
	saveDraft();
	finish();
    }

    /**
     * 恢复草稿箱
     */
    private void restoreDraft()
    {
	SharedPreferences customs = PreferenceManager.getDefaultSharedPreferences(this);
	String title = customs.getString(titleKey, "");
	String content = customs.getString(contentKey, "");
	ArrayList<String> picUrls = PublicUtils.getPreStringList(customs, picsKey);
	// A non-empty title, content or image list counts as a draft, and the user is asked whether to
	// restore it; the answer arrives in confirmAction or cancelAction.
	if (!"".equals(title) || !"".equals(content)
		|| ((picUrls != null && picUrls.size() > 0) ? true : false))
	{
	    PublicUtils.infoTipDialog(this, R.string.xiaozu_fatie_notnull_title_tip,
		    R.string.xiaozu_fatie_notnull_content_tip, this);
	}
    }

    /**
     * 保存草稿
     */
    private void saveDraft()
    {
	EditText editTitle = (EditText) findViewById(R.id.huati_title);
	EditText editContent = (EditText) findViewById(R.id.huati_content);
	String title = editTitle.getText().toString();
	String content = editContent.getText().toString();
	SharedPreferences customs = PreferenceManager.getDefaultSharedPreferences(this);
	// Each value is committed through its own editor, so the title and the content are written
	// separately.
	customs.edit().putString(titleKey, title).commit();
	customs.edit().putString(contentKey, content).commit();
	// The image list is stored through PublicUtils under picsKey and read back with
	// getPreStringList.
	PublicUtils.setPreStringList(customs, picsKey, imagePicker.getItems());
    }

    /**
     * 清除草稿
     */
    private void clearDraft()
    {
	SharedPreferences customs = PreferenceManager.getDefaultSharedPreferences(this);
	customs.edit().putString(titleKey, "").commit();
	customs.edit().putString(contentKey, "").commit();
	// An empty list is stored, so restoreDraft later sees no images.
	ArrayList<String> nil = new ArrayList<String>();
	PublicUtils.setPreStringList(customs, picsKey, nil);
    }

    /**
     * Refills the fields from the stored draft; images load only when the list is non-empty, so an
     * empty list leaves the picker unchanged.
     */
    @Override
    public void confirmAction()
    {
	// 还原数据
	SharedPreferences customs = PreferenceManager.getDefaultSharedPreferences(this);
	String title = customs.getString(titleKey, "");
	String content = customs.getString(contentKey, "");
	ArrayList<String> picUrls = PublicUtils.getPreStringList(customs, picsKey);
	EditText editTitle = (EditText) findViewById(R.id.huati_title);
	EditText editContent = (EditText) findViewById(R.id.huati_content);
	editTitle.setText(title);
	editContent.setText(content);
	if (picUrls != null && picUrls.size() > 0)
	{
	    imagePicker.loadData(picUrls);
	}
    }

    /**
     * Declining the restore discards the draft for good.
     */
    @Override
    public void cancelAction()
    {
	// 清空草稿
	clearDraft();
    }

    /**
     * 提交发帖
     */
    final void submitPost()
    {
	// The progress dialog with id 1 is built in onCreateDialog and removed in handleMessage.
	showDialog(progressDialogId);
	EditText editTitle = (EditText) findViewById(R.id.huati_title);
	EditText editContent = (EditText) findViewById(R.id.huati_content);
	editTitle.clearFocus();
	editContent.clearFocus();
	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	if (editTitle.hasFocus())
	{
	    imm.hideSoftInputFromWindow(editTitle.getWindowToken(), 0);
	}
	else if (editContent.hasFocus())
	{
	    imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
	}
	// 创建一个线程提交数据
	String title = editTitle.getText().toString();
	// The text is read here on the main thread and handed to the task, so the worker never touches
	// the views.
	String content = editContent.getText().toString();
	FaTieUploadTask uploader = new FaTieUploadTask(this, title, content);
	// 创建线程上传基本信息
	Thread t = new Thread(uploader);
	t.start();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
	// The temp directory is deleted whatever the status, before the dialog is removed.
	if (msg.what == 0)
	{
	    FaTieBean faTieBean = (FaTieBean) msg.obj;

	    File dir = new File(PublicUtils.getFilePath(this, PublicUtils.getTempDir()));
	    if (dir != null && dir.exists())
	    {
		PublicUtils.deleteFile(dir);
	    }

	    // 提示，关闭对话狂，跳转页面
	    removeDialog(progressDialogId);
	    // Network failure "-1", parse failure "-2" and any status other than "5" all re-enable
	    // submitting; only "5" counts as success.
	    if ("-1".equals(faTieBean.getStatus())) // 网络问题
	    {
		PublicUtils.toastInfo(this, R.string.public_neterror_tip);
		canSubmit = true;
	    }
	    else if ("-2".equals(faTieBean.getStatus())) // 解析错误
	    {
		PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
		canSubmit = true;
	    }
	    else if ("5".equals(faTieBean.getStatus()))
	    {
		PublicUtils.toastInfo(this, R.string.xiaozu_fatie_success_tip);
		// 清空草稿
		clearDraft();
		// The starting Intent is reused as the result, so it still carries "item" alongside
		// "result" and "talkid".
		Intent intent = getIntent();
		intent.putExtra("result", "5");
		intent.putExtra("talkid", faTieBean.talkId);
		setResult(RESULT_OK, intent);
		finish();
	    }
	    else
	    {
		canSubmit = true;
	    }
	}
	return false;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
	// Only progressDialogId is handled; any other id returns null.
	Dialog dialog = null;
	switch (id)
	{
	case progressDialogId:
	    dialog = new ProgressDialog(this);
	    // Not cancellable, so the user cannot dismiss it while the upload runs.
	    dialog.setCancelable(false);
	    dialog.setCanceledOnTouchOutside(false);
	    ((ProgressDialog) dialog).setMessage(getResources().getString(R.string.xiaozu_fatie_ing_tip));
	    break;
	}
	return dialog;
    }

    @Override
    protected void onPause()
    {
	super.onPause();
	PublicUtils.onPauseAction(this);
    }

    @Override
    protected void onResume()
    {
	super.onResume();
	PublicUtils.onResumeAction(this);
    }

    final void initTitleBar()
    {
	TextView titleView = (TextView) findViewById(R.id.top_title);
	TextView show_fenzu = (TextView) findViewById(R.id.choose_fenzu_textview);
	// The page title and the chooser row both show the selected group's title.
	titleView.setText(selectedFenZu.getTitle());
	show_fenzu.setText(selectedFenZu.getTitle());
    }

    /**
     * 展示小组选择对话框
     */
    final void showFenZuChooser()
    {
	fenZuDialog = new Dialog(this, R.style.public_dialog_style);
	fenZuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	fenZuDialog.setContentView(R.layout.xiaozu_choose_fenzu);
	fenZuDialog.setCanceledOnTouchOutside(true);
	ListView fenzuLv = (ListView) fenZuDialog.findViewById(R.id.choose_listview);
	FenZuAdapter adapter = new FenZuAdapter(this);
	fenzuLv.setAdapter(adapter);

	Window win = fenZuDialog.getWindow();
	WindowManager.LayoutParams lp = win.getAttributes();
	// The dialog takes 3/4 of the screen width and 2/3 of the screen height as recorded in
	// PublicUtils; on a 1080 by 1920 screen that is 810 by 1280.
	lp.width = PublicUtils.screenWidth * 3 / 4;
	lp.height = PublicUtils.screenHeight * 2 / 3;
	win.setAttributes(lp);

	fenZuDialog.show();
	adapter.notifyDataSetChanged();
    }

    /**
     * 小组选择菜单的Adapter
     */
    class FenZuAdapter extends BaseAdapter
    {

	private Context context = null;
	final FaTieActivity activity = FaTieActivity.this;
	private LayoutInflater inflater;

	public FenZuAdapter(Context context)
	{
	    super();
	    this.context = context;
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
	    // Lists the shared XiaoZuUtils.sFenZuItems, so every group in it appears, including the
	    // current one.
	    return XiaoZuUtils.sFenZuItems.size();
	}

	@Override
	public Object getItem(int position)
	{
	    // Returns the position itself rather than a bean; getView reads the list directly.
	    return position;
	}

	@Override
	public long getItemId(int position)
	{
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    View item = convertView;
	    ViewHolder holder = null;
	    if (item == null)
	    {
		holder = new ViewHolder();
		item = (LinearLayout) inflater.inflate(R.layout.xiaozu_choose_fenzu_item, null);
		holder.titleView = (TextView) item.findViewById(R.id.choose_item_textview);
		item.setTag(holder);
	    }
	    else
	    {
		holder = (ViewHolder) item.getTag();
	    }

	    FenZuItemBean fenZu = XiaoZuUtils.sFenZuItems.get(position);
	    holder.titleView.setText(fenZu.getTitle());
	    // The colour is reset on every bind because convertView may come from a row that was
	    // highlighted.
	    holder.titleView.setTextColor(getResources().getColor(R.color.xiaozu_choosefenzu_item_textviewcolor));
	    // Groups are matched by id, and the selected one is shown in taoluncolor.
	    if (fenZu.getId() == selectedFenZu.getId())
	    {
		holder.titleView.setTextColor(getResources().getColor(R.color.taoluncolor));
	    }
	    // The position is stored under the tag_one key, kept apart from the ViewHolder tag that is
	    // set without a key.
	    item.setTag(R.id.tag_one, position);
	    item.setOnClickListener(new FenZuSelectListener(this));

	    return item;
	}

	class ViewHolder
	{
	    TextView titleView;
	}

    }

}
