/*
 * Runs as a plain program under Robolectric: each command-line word becomes part of a step, and a
 * lone "," ends a step. Each step creates MainActivity, presses a button by its label, or calls an
 * IAPJni method by reflection. After each step it runs the main looper for about a second, then
 * prints any new toast, dialog or reply text. GameServer runs for the whole session. The fields
 * carry the current screen and which dialog and toasts were already printed from one step to the
 * next.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tellato.KitchenStoryhd.egame.R;
import com.wz.senddata.cj.MainActivity;

import gameserver.GameServer;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (see README), not a test: it plays the host and the game's part. */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private Activity screen;
    private AlertDialog dialog;
    private int toasts;

    public static void main(String[] args) {
        // The runner builds the test instance itself, so the arguments travel through a system
        // property, joined by newlines so that words with spaces stay whole.
        System.setProperty("play.steps", String.join("\n", args));
        JUnitCore.runClasses(Play.class).getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status is always 0. Failures only show as printed traces, and the shutdown hook
        // then prints whether a quit left the game finishing.
        System.exit(0);
    }

    @Test
    public void play() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        HttpServer server = GameServer.start(GameServer.port(game));
        Runtime.getRuntime().addShutdownHook(new Thread(() ->
                System.out.println("process ends; AppActivity finishing: " + game.isFinishing())));
        game.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] { Application.ActivityLifecycleCallbacks.class }, (proxy, method, args) -> {
                            // Only pause and resume are printed. Returning null suits these void
                            // callbacks.
                            if (method.getName().matches("onActivity(Paused|Resumed)")) {
                                System.out.println(method.getName() + " " + args[0].getClass().getSimpleName());
                            }
                            return null;
                        }));
        screen = game;
        List<String> step = new ArrayList<>();
        // The extra "," flushes the last step. The -1 limit keeps trailing empty words, and the
        // join test skips steps made only of empty words. For example "main , press Pay" runs
        // [main] and then [press, Pay].
        for (String word : (System.getProperty("play.steps") + "\n,").split("\n", -1)) {
            if (!word.equals(",")) {
                step.add(word);
            } else {
                if (!String.join("", step).isEmpty()) {
                    System.out.println("> " + String.join(" ", step));
                    run(step.get(0), step.subList(1, step.size()));
                }
                step.clear();
            }
        }
        server.stop(0);
    }

    private void run(String name, List<String> args) throws Exception {
        TextView reply = screen.findViewById(R.id.notification_img);
        // This snapshot is taken before the step, so that reply text is printed only when the step
        // changed it.
        String before = reply == null ? "" : reply.getText().toString();
        if (name.equals("main")) {
            screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        } else if (name.equals("press")) {
            // A showing dialog is searched first, otherwise the current screen. When no Button
            // carries the text, nothing happens and nothing is printed.
            View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : screen.getWindow()).getDecorView();
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, args.get(0), View.FIND_VIEWS_WITH_TEXT);
            found.stream().filter(view -> view instanceof Button).findFirst().ifPresent(View::performClick);
        } else {
            call(name, args);
        }
        // Twenty rounds of idle plus 50 ms give Manager's threads about a second to reply and let
        // their posted work run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Counting toasts makes each toast print once, even when two steps show the same text.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // When no dialog has ever been shown, latest and dialog are both null; the comparison is
        // false and latest is never dereferenced.
        if (latest != dialog && latest.isShowing()) {
            dialog = latest;
            System.out.println("dialog: " + shadowOf(latest).getMessage() + " [" + latest.getButton(
                    AlertDialog.BUTTON_POSITIVE).getText() + "] [" + latest.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
        reply = screen.findViewById(R.id.notification_img);
        if (reply != null && reply.length() > 0 && !reply.getText().toString().equals(before)) {
            System.out.println("TextView: " + reply.getText());
        }
    }

    /**
     * This takes the first public IAPJni method whose name and parameter count match. Words for
     * int parameters are parsed, and a bad number throws; the other words pass as strings. For
     * example "orderShop 1 2 1 0" calls orderShop(1, 2, 1, 0).
     */
    private static void call(String name, List<String> args) throws Exception {
        for (Method method : IAPJni.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = args.toArray();
                for (int i = 0; i < values.length; i++) {
                    if (method.getParameterTypes()[i] == int.class) {
                        values[i] = Integer.valueOf(args.get(i));
                    }
                }
                method.invoke(null, values);
                return;
            }
        }
        // An unknown name or a wrong word count only prints this line, and the step continues with
        // the looper rounds.
        System.out.println("IAPJni has no " + name + " with " + args.size() + " arguments");
    }
}
