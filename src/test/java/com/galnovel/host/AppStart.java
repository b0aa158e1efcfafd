/*
 * Runs the app under Robolectric as a scripted session. run starts the backend, builds the launch
 * intent with extras from system properties, binds the app's services, sets the device brightness,
 * opens the first activity, then plays each step and reports after it. open and settle keep a
 * stack of activity controllers and a parallel list of result requests, and move activities
 * through their lifecycles as a device would, returning results when a top activity finishes.
 * Steps find views through roots and shown, which walk the activity's window and the dialog or
 * pop-up windows over it. Every action ends in settle, since only settle notices activities that
 * were started or finished.
 */
package com.galnovel.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovel.server.FortuneServer;

import cn.jpush.android.api.JPushInterface;

/**
 * The start: runs the app under Robolectric, its host, against the replacement backend.
 * <pre>
 * mvn test -Dtest=AppStart [-Dstart=&lt;activity class&gt;] [-Dextras=key=value,...] [-Dsteps=step;step...]
 * </pre>
 * Steps: click:&lt;id&gt;, type:&lt;id&gt;=&lt;text&gt;, item:&lt;list id&gt;=&lt;position&gt;, tap:&lt;text&gt;, hold:&lt;text&gt;,
 * drag:&lt;x1&gt;,&lt;y1&gt;,&lt;x2&gt;,&lt;y2&gt;, back, wait:&lt;ms&gt;, js:&lt;bridge method&gt;,&lt;args&gt;,
 * push:&lt;title&gt;,&lt;text&gt;,&lt;extra JSON&gt;, notification:&lt;title&gt;, broadcast:&lt;action&gt;,&lt;data URI&gt;. "{host}" in
 * extras and arguments stands for the server's host:port. It runs on a phone-sized screen, 360x640 dp.
 * After the launch and each step it prints the foreground activity, its visible texts, the window's own
 * brightness where it differs from the device's and the notifications shown, and saves
 * target/screens/NN-&lt;activity&gt;.png. A step that cannot be played fails the run.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
	/**
	 * Open activities, bottom first; the last is the foreground. The entry at index k above the
	 * bottom has its request at requests index k-1, so requests stays one shorter than stack.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** For each activity above the first, the intent that asked it for a result, or null. */
	private final List<Intent> requests = new ArrayList<>();
	/**
	 * The backend's host:port, set at the start of run before hosted expands any extra or step.
	 */
	private String host;
	/** Intents the app sent outside itself since the last report. */
	private final StringBuilder outside = new StringBuilder();
	/**
	 * Screenshot counter used in file names, from 00, raised once per report.
	 */
	private int shot = 0;
	/** The device's screen brightness setting, 0 to 255. */
	private static final int BRIGHTNESS = 128;

	@Test
	public void run() throws Exception {
		FortuneServer server = Backend.start();
		host = server.host();
		try {
			Intent intent = launchIntent();
			// Extras are comma-separated key=value pairs, all put as strings; the key ends at the
			// first '=' so a value may hold '=' but no comma, and entries without '=' (such as the
			// empty default) are skipped.
			for (String extra : System.getProperty("extras", "").split(",")) {
				if (extra.contains("=")) {
					intent.putExtra(extra.substring(0, extra.indexOf('=')), hosted(extra.substring(extra.indexOf('=') + 1)));
				}
			}
			// Services are bound before the first activity opens, so its first lifecycle calls can
			// already bind to them.
			bindServices();
			// Fixed at 128 in manual mode; report prints a window brightness only where it differs
			// from this.
			Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS);
			Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// The launch activity has no caller, so it carries no result request.
			open(intent, null);
			// the device's running tasks: the app's, from its launch on
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = intent.getComponent();
			// The task list holds this one entry for the whole run; it is not updated as
			// activities open or close.
			shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
					.setTasks(Collections.singletonList(task));
			report("start");
			// Steps are separated by ';' so their arguments may hold commas; blank entries are
			// skipped and each step is reported under its trimmed text.
			for (String step : System.getProperty("steps", "").split(";")) {
				if (!step.trim().isEmpty()) {
					play(step.trim());
					report(step.trim());
				}
			}
		} finally {
			// Stopped even when a step fails with an AssertionError.
			server.stop();
		}
	}

	/** Robolectric binds no service by itself: the app's own services answer bindService as on a device. */
	@SuppressWarnings("unchecked")
	private static void bindServices() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.content.pm.ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_SERVICES).services;
		// A package that declares no services yields null here, treated as an empty list.
		for (android.content.pm.ServiceInfo info : services == null ? new android.content.pm.ServiceInfo[0] : services) {
			// setupService creates each declared service, and its onBind answer to an empty intent
			// is registered for its component, so every bindService to that component gets this
			// same binder.
			android.app.Service service = Robolectric.setupService((Class<? extends android.app.Service>) Class.forName(info.name));
			org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
					new android.content.ComponentName(app, info.name), service.onBind(new Intent()));
		}
	}

	/**
	 * -Dstart names the activity class directly and takes precedence; otherwise the manifest's
	 * launcher intent is used, and without one the run fails.
	 */
	private Intent launchIntent() throws ClassNotFoundException {
		String start = System.getProperty("start", "");
		if (!start.isEmpty()) {
			return new Intent(RuntimeEnvironment.getApplication(), Class.forName(start));
		}
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		if (launcher == null) {
			throw new AssertionError("no launcher activity in the build: name one with -Dstart=<activity class>");
		}
		return launcher;
	}

	/** Opens the activity of the intent over the others; request: the intent, when it asked for a result. */
	@SuppressWarnings("unchecked")
	private void open(Intent intent, Intent request) throws Exception {
		// The class is loaded from the intent's component, so the intent must be explicit; settle
		// only passes intents that have a component.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// The current foreground, or null when this is the first activity.
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// a singleTask activity already open comes to the front with the intent, those over it closed
		if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
				== ActivityInfo.LAUNCH_SINGLE_TASK) {
			// Only the first stack entry of the same class is reused, and only for singleTask; any
			// other launch mode always adds a new instance.
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == type) {
					// The foreground is paused before anything over the reused entry is torn down.
					below.pause();
					// Entries above the reused one are popped top first with their requests; the
					// foreground was only paused, so it is stopped before destroy, while the
					// others were stopped when covered and are only destroyed.
					while (stack.size() > i + 1) {
						ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
						requests.remove(requests.size() - 1);
						(above == below ? above.stop() : above).destroy();
					}
					// The reused activity gets the intent through onNewIntent; if it was itself
					// the foreground it is only resumed, otherwise it is restarted and then
					// resumed.
					stack.get(i).newIntent(intent);
					(stack.get(i) == below ? below : stack.get(i).restart()).resume();
					settle();
					return;
				}
			}
		}
		// The covered activity is paused first and the new activity's request recorded, keeping
		// requests one shorter than stack.
		if (below != null) {
			below.pause();
			requests.add(request);
		}
		// setup takes the new activity through create, start, resume and being shown.
		stack.add(Robolectric.buildActivity(type, intent).setup());
		if (below != null) {
			// The covered activity is stopped only once the new one is up; if it finished while
			// starting it, it is destroyed and dropped. For example, with stack [A, B, C] and
			// requests [rB, rC], a finishing B at index 1 removes requests index 0 (rB). A
			// finishing bottom activity at index 0 removes index 0 (rC) instead, since C becomes
			// the bottom and needs no request.
			below.stop();
			if (below.get().isFinishing()) {
				int index = stack.indexOf(below);
				below.destroy();
				stack.remove(index);
				requests.remove(Math.max(0, index - 1));
			}
		}
		// Follows whatever the new activity started or finished in its own lifecycle.
		settle();
	}

	/**
	 * The stack is never empty once run's first open has returned: settle only pops above the
	 * bottom, and open only drops an entry after adding one.
	 */
	private Activity foreground() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Every "{host}" is replaced, so one argument may name the backend several times.
	 */
	private String hosted(String text) {
		return text.replace("{host}", host);
	}

	private void play(String step) throws Exception {
		// kind is the text before the first ':', or the whole step for "back"; the argument is
		// everything after that colon. For example, "type:name=a:b" gives kind "type" and argument
		// "name=a:b".
		String kind = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String argument = hosted(step.substring(kind.length() + (step.contains(":") ? 1 : 0)));
		switch (kind) {
		case "click":
			// The argument is a resource id name, resolved by find in the newest shown window
			// first.
			find(argument).performClick();
			break;
		case "type":
			// The id ends at the first '=' and the rest is the text; the field is focused first so
			// focus-dependent listeners see it as active.
			EditText field = (EditText) find(argument.substring(0, argument.indexOf('=')));
			field.requestFocus();
			field.setText(argument.substring(argument.indexOf('=') + 1));
			break;
		case "item":
			AdapterView<?> list = (AdapterView<?>) find(argument.substring(0, argument.indexOf('=')));
			int position = Integer.parseInt(argument.substring(argument.indexOf('=') + 1));
			// A position past the adapter's rows fails the run with the row count.
			if (position >= list.getCount()) {
				throw new AssertionError("'" + argument + "': the list has " + list.getCount() + " rows");
			}
			// getChildAt counts from the first visible row; a row that is not laid out is scrolled
			// to with setSelection, and settle runs the layout.
			if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
				list.setSelection(position);
				settle();
			}
			View row = list.getChildAt(position - list.getFirstVisiblePosition());
			// A row with its own click listener is clicked directly; otherwise the list's item
			// listener gets the row (null if it is still not laid out), the position and the
			// adapter's id.
			if (row != null && row.hasOnClickListeners()) {
				row.performClick();
			} else {
				list.performItemClick(row, position, list.getAdapter().getItemId(position));
			}
			break;
		case "tap":
		case "hold":
			// tap and hold target the first shown TextView whose whole text equals the argument,
			// searching the newest window first.
			View view = shown(v -> v instanceof TextView && argument.equals(((TextView) v).getText().toString()),
					"text '" + argument + "'");
			// The view is first scrolled into view by its parents, and settle applies the scroll
			// so that getLocationInWindow gives its place on screen.
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			settle();
			int[] at = new int[2];
			view.getLocationInWindow(at);
			// The finger lands on the view's centre in window coordinates.
			float x = at[0] + view.getWidth() / 2f;
			float y = at[1] + view.getHeight() / 2f;
			// A hold lasts the long-press timeout plus the tap timeout, so the long-press callback
			// fires before the finger lifts; a tap lasts 50 ms.
			touch(view.getRootView(), x, y, x, y, kind.equals("hold")
					? ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() : 50);
			break;
		case "drag":
			// Four numbers in window pixels, given to the top window, so a drag on an open dialog
			// reaches the dialog.
			String[] points = argument.split(",");
			touch(top(), Float.parseFloat(points[0]), Float.parseFloat(points[1]),
					Float.parseFloat(points[2]), Float.parseFloat(points[3]), 50);
			break;
		case "back":
			// Down then up go to the top window, so a shown dialog or pop-up gets Back before the
			// activity.
			View top = top();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "push":
			// Split at the first two commas only, so the extra JSON may contain commas; all three
			// parts are required.
			String[] push = argument.split(",", 3);
			JPushInterface.deliver(RuntimeEnvironment.getApplication(), push[0], push[1], push[2]);
			break;
		case "notification":
			// A notification is matched by its content title.
			for (StatusBarNotification shown : notifications().getActiveNotifications()) {
				if (argument.equals(String.valueOf(shadowOf(shown.getNotification()).getContentTitle()))) {
					// Auto-cancel notifications are removed before their intents open, as a tap on
					// a device does.
					if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
						notifications().cancel(shown.getTag(), shown.getId());
					}
					// the device starts its intents in order
					for (Intent tap : shadowOf(shown.getNotification().contentIntent).getSavedIntents()) {
						open(tap, null);
					}
					// Returns without play's final settle, because each open has already settled.
					return;
				}
			}
			// No active notification has the given title.
			throw new AssertionError("no notification '" + argument + "'");
		case "broadcast":
			// as the system delivers it: to a new instance of each receiver the manifest declares for it (Robolectric
			// registers those for their actions alone, so a broadcast with data would reach none)
			String[] broadcast = argument.split(",", 2);
			Intent sent = new Intent(broadcast[0], Uri.parse(broadcast[1]));
			// Matching here includes the data, and each receiver is built through its public
			// no-argument constructor.
			for (ResolveInfo receiver : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(sent, 0)) {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance())
						.onReceive(RuntimeEnvironment.getApplication(), sent);
			}
			break;
		case "wait":
			// Real time passes in 50 ms slices, each also moving the looper clock 50 ms, drawing a
			// frame so scroll animations go on, and settling; wait:200 runs about four slices.
			long end = System.currentTimeMillis() + Long.parseLong(argument);
			while (System.currentTimeMillis() < end) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				frame();
				settle();
			}
			break;
		case "js":
			// The limit -1 keeps trailing empty arguments: "m,a," gives method m with arguments
			// "a" and "".
			bridge(argument.split(",", -1));
			break;
		default:
			// Any other kind fails the run.
			throw new AssertionError("unknown step: " + step);
		}
		// Every step ends by following the activities it started or finished.
		settle();
	}

	/**
	 * A finger on the window of the root: down at (x, y), held for the given time, moved to (toX, toY) and
	 * lifted there; the main looper's clock moves with it, so taps, long presses and flings answer.
	 */
	private void touch(View root, float x, float y, float toX, float toY, long holdMillis) {
		// All events of one gesture share this down time, as MotionEvent expects.
		long down = SystemClock.uptimeMillis();
		dispatch(root, down, MotionEvent.ACTION_DOWN, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		// Moves happen only when the end point differs, as ten even moves 20 ms apart: a drag from
		// (0,0) to (100,50) passes (10,5), (20,10) and so on up to (100,50).
		for (int i = 1; (x != toX || y != toY) && i <= 10; i++) {
			dispatch(root, down, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		dispatch(root, down, MotionEvent.ACTION_UP, toX, toY);
		// After the lift the clock moves past the pressed-state duration, so delayed click and
		// unpress callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 50));
	}

	private static void dispatch(View root, long down, int action, float x, float y) {
		// No meta keys; marked as a touchscreen event so views treat it as a finger.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		root.dispatchTouchEvent(event);
		// The event came from MotionEvent's pool and is returned to it once dispatched.
		event.recycle();
	}

	/** The dialog or pop-up on top, else the foreground activity's window. */
	private View top() {
		// roots lists windows in the order they opened, so the last shown one wins; when none of
		// the others is shown, the activity's own window is used.
		View top = foreground().getWindow().getDecorView();
		for (View root : roots()) {
			if (root.isShown()) {
				top = root;
			}
		}
		return top;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Calls the page's JS bridge as a link of the page would. */
	private void bridge(String[] call) throws Exception {
		WebView webView = (WebView) shown(view -> view instanceof WebView, "web page");
		// These interface names are tried in order, and the first with a public method of the name
		// and argument count is called.
		for (String name : new String[] { "android", "jsInterface", "fortune", "duiba_app" }) {
			Object bridge = shadowOf(webView).getJavascriptInterface(name);
			for (Method method : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
				if (method.getName().equals(call[0]) && method.getParameterCount() == call.length - 1) {
					Object[] args = new Object[call.length - 1];
					for (int i = 0; i < args.length; i++) {
						// int parameters are parsed from the text and all others get the string
						// itself, so a method with another parameter type fails in invoke.
						args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(call[i + 1]) : call[i + 1];
					}
					// the WebView calls the bridge's public methods whatever its class's access
					method.setAccessible(true);
					method.invoke(bridge, args);
					return;
				}
			}
		}
		// No interface had a method of that name and argument count.
		throw new AssertionError("the page's bridge has no method " + call[0] + " with " + (call.length - 1) + " arguments");
	}

	/** Runs the main looper, follows started activities and returns results of finished ones. */
	private void settle() throws Exception {
		// Runs every main-looper task that is due now.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity caller = shadowOf(foreground());
		// One started intent is taken per call; the open it triggers settles again, which takes
		// the next one.
		Intent started = caller.getNextStartedActivity();
		if (started != null && started.getComponent() != null) {
			// The started intent is kept as the request only when it was started for a result with
			// a request code of 0 or more.
			ShadowActivity.IntentForResult request = caller.getNextStartedActivityForResult();
			open(started, request != null && request.requestCode >= 0 ? started : null);
		} else if (started != null) {
			// Intents without a component leave the app; they are kept for the next report.
			outside.append("\n  -> ").append(started);
		}
		// The bottom activity is never popped here, even when finishing.
		if (stack.size() > 1 && foreground().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			// As on a device, the finished activity pauses, the one below restarts, gets its
			// result before it resumes, and the finished one is stopped and destroyed last.
			Intent request = requests.remove(requests.size() - 1);
			ShadowActivity shadow = shadowOf(done.get());
			done.pause();
			stack.get(stack.size() - 1).restart();
			if (request != null) {
				shadowOf(foreground()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
			}
			stack.get(stack.size() - 1).resume();
			done.stop().destroy();
			// Repeats for chains, such as a revealed activity that has also finished or started
			// another.
			settle();
		}
	}

	private View find(String idName) {
		// getIdentifier gives 0 for an unknown name; the match refuses 0, so the failure names the
		// missing id.
		int id = RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
		return shown(view -> id != 0 && view.getId() == id, "view '" + idName + "'");
	}

	/** The first shown view that matches, in the window opened last first. */
	private View shown(Predicate<View> match, String what) {
		// The newest window is searched first, so a dialog's view wins over one with the same id
		// on the activity beneath.
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = shown(roots.get(i), match);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no shown " + what + " on " + foreground().getClass().getName());
	}

	/**
	 * A depth-first walk in child order; a hidden view's whole subtree is skipped.
	 */
	private static View shown(View view, Predicate<View> match) {
		if (!view.isShown()) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The foreground activity's window, then the dialogs and pop-ups over it, in the order they opened. */
	@SuppressWarnings("unchecked")
	private List<View> roots() {
		try {
			// WindowManagerGlobal's private mViews list holds every attached root view; it is read
			// by reflection.
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			List<View> all = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
			View decor = foreground().getWindow().getDecorView();
			// A dialog's window belongs to the activity's token, a pop-up's to the window it opened from.
			Set<Object> owners = new HashSet<>();
			// The activity window's app token owns its dialogs, and the decor's window token owns
			// pop-ups opened from it.
			owners.add(ReflectionHelpers.getField(foreground().getWindow(), "mAppToken"));
			owners.add(decor.getWindowToken());
			// Without this, windows with a null token would match a null owner.
			owners.remove(null);
			List<View> roots = new ArrayList<>();
			roots.add(decor);
			// In opening order, a window is kept when its token is an owner, and its own token
			// then becomes an owner, so a pop-up opened from a dialog follows too.
			for (View view : all) {
				if (view != decor && owners.contains(((WindowManager.LayoutParams) view.getLayoutParams()).token)) {
					roots.add(view);
					owners.add(view.getWindowToken());
				}
			}
			return roots;
		} catch (ReflectiveOperationException e) {
			// A missing field or method surfaces as an unchecked error that stops the run.
			throw new IllegalStateException(e);
		}
	}

	private void report(String step) throws Exception {
		Activity activity = foreground();
		StringBuilder texts = new StringBuilder();
		List<View> roots = roots();
		// Texts are listed from the newest window down to the activity.
		for (int i = roots.size() - 1; i >= 0; i--) {
			collect(roots.get(i), texts);
		}
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative value means the window follows the device. Otherwise it is printed only when
		// it differs after scaling to 0–255: 0.5 rounds to 128 and is not printed, while 1.0 gives
		// 255 and is printed as 1.00.
		if (brightness >= 0 && Math.round(brightness * 255) != BRIGHTNESS) {
			texts.append("\n  brightness: ").append(String.format("%.2f", brightness));
		}
		for (StatusBarNotification shown : notifications().getActiveNotifications()) {
			texts.append("\n  notification: ").append(shadowOf(shown.getNotification()).getContentTitle())
					.append(" | ").append(shadowOf(shown.getNotification()).getContentText());
		}
		// Outside intents are printed once, then cleared for the next step.
		texts.append(outside);
		outside.setLength(0);
		// Only the latest toast is shown, and the reset keeps it out of later reports.
		if (ShadowToast.getLatestToast() != null) {
			texts.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		// One line per step: the step, the foreground class, "(finished)" if it is finishing, then
		// the collected lines.
		System.out.println("[" + step + "] " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "") + texts);
		Bitmap bitmap = frame();
		File dir = new File("target/screens");
		dir.mkdirs();
		// Named by counter and activity simple name, such as 03- followed by the class name, so
		// files sort in step order.
		try (FileOutputStream out = new FileOutputStream(new File(dir,
				String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName())))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Draws the foreground window and the windows over it, as the screen shows them; drawing also moves on
	 * the views' scroll animations (a pager settling on its page), which Robolectric never draws by itself.
	 */
	private Bitmap frame() {
		View decor = foreground().getWindow().getDecorView();
		// At least 1x1, because a bitmap cannot be created with a zero size before layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Areas no window covers show as white.
		canvas.drawColor(Color.WHITE);
		for (View root : roots()) {
			if (root.isShown()) {
				canvas.save();
				// Windows other than the activity's are centred both ways, while the activity
				// window sits at the top; a 600x400 dialog over a 720x1280 decor is drawn at (60,
				// 440).
				canvas.translate((decor.getWidth() - root.getWidth()) / 2f, root == decor ? 0 : (decor.getHeight() - root.getHeight()) / 2f);
				root.draw(canvas);
				canvas.restore();
			}
		}
		return bitmap;
	}

	/**
	 * Hidden subtrees are skipped; non-empty TextViews, edit fields included, are appended in tree
	 * order.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
