/*
 * Robolectric tests run MainActivity against RadioApiStub, a local HTTP server that answers from a
 * JSON file. They check the category grid, its empty and failed states, the category detail, and
 * the search screen's filtering, playback and deletion. Each test calls serve before start, since
 * Constant.SERVER_URL must name the server before the screens build their request URLs. Results
 * come back through real sockets and the main looper, so every check that follows a request or a
 * click goes through waitFor.
 */
package com.app.radiosdelPeruenvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.radiosdelPeruenvivo.activities.MainActivity;
import com.app.radiosdelPeruenvivo.fragments.FragmentCategory;
import com.app.radiosdelPeruenvivo.utils.Constant;
import com.app.radiosdelPeruenvivo.utils.DatabaseHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.RadioApiStub;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String DATA = "stubs/radio_data.json";
    private static final List<String> CATEGORIES = Arrays.asList("Noticias", "Música", "Deportes");
    private static final String[] NAMES = {"Radio Nacional", "Radio Capital", "Radio Moda"};
    /**
     * Replaced on each call to serve; stopServer stops only the latest server.
     */
    private HttpServer server;
    private MainActivity activity;
    /**
     * The shadow of the MediaPlayer that MainActivity creates, captured by the create listener
     * that openSearch sets; it stays null in tests that don't call openSearch.
     */
    private ShadowMediaPlayer player;

    /** Serves dataFile on 127.0.0.1 and points the app's API address at it. */
    private void serve(String dataFile) throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = RadioApiStub.start(dataFile, 0);
        Constant.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void start() {
        // setupActivity takes the activity through create, start, resume and visible before it
        // returns.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Runs the main looper, 10 ms of its clock at a time, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds, about five seconds. The sleep gives the server and network
        // threads time to work, and idleFor runs the main-thread work they post, such as response
        // callbacks, and moves the clock forward for delayed posts.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** The non-empty texts that the views under root show, in order. */
    private static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any of its ancestors is not visible, so texts on
        // hidden layouts, or in a hidden grid, are skipped.
        if (root instanceof TextView && root.isShown() && ((TextView) root).length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        // Goes depth-first, a parent before its children in child order; a grid of the three
        // category rows gives "Noticias", "Música", "Deportes".
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private RecyclerView grid() {
        // Finds the first view with that id in the activity's hierarchy. The search screen's list
        // shares the id, so openSearch takes its list from the search fragment's own view instead.
        return (RecyclerView) view(R.id.recyclerView);
    }

    private View fragmentView(String tag) {
        // The tests rely on a category's detail being added with the category name as its tag, and
        // on the search screen being tagged "Search". The result is null when no such fragment
        // exists, or when it has no view yet.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    /** The app's start (README): prints what the screen shows. */
    @Test
    public void startShowsCategoryScreenWithSearchAction() throws Exception {
        serve(DATA);
        start();
        Fragment parent = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Two levels deep: MainActivity puts FragmentHome in fragment_container, and FragmentHome
        // puts FragmentCategory in child_container.
        assertTrue(parent.getChildFragmentManager().findFragmentById(R.id.child_container) instanceof FragmentCategory);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals("Search", menu.findItem(R.id.search).getTitle());
        waitFor(() -> shownTexts(grid()).equals(CATEGORIES));
        System.out.println("Action bar: " + menu.getItem(0).getTitle() + "\nScreen: " + shownTexts(view(android.R.id.content)));
    }

    @Test
    public void gridShowsCategoryNamesAndEmptyArrayShowsEmptyLayout() throws Exception {
        // A category list with no entries, so the stub answers get_category_index with an empty
        // array.
        Path data = Files.write(Files.createTempFile("empty", ".json"), "{\"categories\": []}".getBytes());
        serve(data.toString());
        start();
        waitFor(() -> view(R.id.lyt_empty).isShown());
        // The stub reads the file on every request, so overwriting it with the full data changes
        // the next answer without restarting the server.
        Files.copy(Paths.get(DATA), data, StandardCopyOption.REPLACE_EXISTING);
        view(R.id.btn_empty_retry).performClick();
        waitFor(() -> shownTexts(grid()).equals(CATEGORIES) && !view(R.id.lyt_empty).isShown());
    }

    @Test
    public void failedRequestShowsNoNetworkAndRetryOrSwipeReloadsOnlyWithNetwork() throws Exception {
        serve(DATA);
        // Stopping the server right after starting it leaves SERVER_URL pointing at a closed port,
        // so the first request fails.
        server.stop(0);
        start();
        waitFor(() -> view(R.id.lyt_no_network).isShown());
        // A new server on a new port; serve updates SERVER_URL, so the retry reaches it.
        serve(DATA);
        view(R.id.btn_failed_retry).performClick();
        waitFor(() -> shownTexts(grid()).equals(CATEGORIES) && !view(R.id.lyt_no_network).isShown());

        // From here on, Robolectric's ConnectivityManager reports no active network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it directly does what a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipeRefreshLayout))).onRefresh();
        // Expects the no-network layout to show and the grid to be emptied.
        waitFor(() -> view(R.id.lyt_no_network).isShown() && grid().getChildCount() == 0);
    }

    @Test
    public void tapOnCategoryShowsItsRadiosAndBackReturnsToGrid() throws Exception {
        serve(DATA);
        start();
        waitFor(() -> grid().getChildCount() == 3);
        // Row 0 is Noticias, the first category in the data file.
        grid().getChildAt(0).performClick();
        // The detail shows the category name followed by its radios' names, while the grid is
        // hidden.
        waitFor(() -> fragmentView("Noticias") != null && !grid().isShown()
                && shownTexts(fragmentView("Noticias")).equals(Arrays.asList("Noticias", "Radio Nacional", "Radio Capital")));
        // Back must pop the detail and show the grid again.
        activity.onBackPressed();
        waitFor(() -> grid().isShown() && fragmentView("Noticias") == null);
    }

    /** Stores three records, starts the app and opens the search screen. */
    private RecyclerView openSearch() throws Exception {
        // Rows go straight into the record table before start, so the search list reads them on
        // its first load.
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 0; i < 3; i++) {
            db.execSQL("INSERT INTO record VALUES (?, ?, ?)", new Object[]{"" + i, NAMES[i], url(i)});
            // MediaInfo(1000, 0) describes a 1000 ms stream with no preparation delay, so the
            // shadow player can prepare this address and reach STARTED.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Must be set before start so that it sees the MediaPlayer made in MainActivity.onCreate.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        serve(DATA);
        start();
        // Opens the search screen through the options menu's search item.
        shadowOf(activity).clickMenuItem(R.id.search);
        waitFor(() -> fragmentView("Search") != null);
        RecyclerView list = fragmentView("Search").findViewById(R.id.recyclerView);
        // Records come back in storage order, 0 to 2.
        waitFor(() -> shownTexts(list).equals(Arrays.asList(NAMES)));
        return list;
    }

    private static String url(int i) {
        return "http://127.0.0.1/" + i + ".mp3";
    }

    private void type(String text) {
        ((EditText) fragmentView("Search").findViewById(R.id.edt_search)).setText(text);
    }

    private boolean playing(int i) {
        // True only when the player has started, holds row i's address, and txt_player, which
        // openPlay fills, shows row i's name.
        return player.getState() == ShadowMediaPlayer.State.STARTED
                && player.getDataSource().equals(DataSource.toDataSource(url(i)))
                && ((TextView) view(R.id.txt_player)).getText().toString().equals(NAMES[i]);
    }

    private void clickMenu(View row, int item) {
        // Taps the row's overflow button, then calls the latest popup's item listener directly
        // with the chosen item.
        row.findViewById(R.id.overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void typingFiltersRecordsByNameInAnyCaseAndEmptyBoxShowsAll() throws Exception {
        RecyclerView list = openSearch();
        // The upper-case "MODA" must still match "Radio Moda".
        type("MODA");
        waitFor(() -> shownTexts(list).equals(Arrays.asList(NAMES[2])));
        // An empty box brings back every record.
        type("");
        waitFor(() -> shownTexts(list).equals(Arrays.asList(NAMES)));
    }

    @Test
    public void tapOnRowPlaysItsStationAlsoOnNarrowedList() throws Exception {
        RecyclerView list = openSearch();
        list.getChildAt(1).performClick();
        waitFor(() -> playing(1));
        type("moda");
        waitFor(() -> list.getChildCount() == 1);
        // Once the list is narrowed to Radio Moda, its row 0 must play record 2, so a tap must map
        // the filtered position to the right station.
        list.getChildAt(0).performClick();
        waitFor(() -> playing(2));
    }

    @Test
    public void playInRowMenuPlaysThatRow() throws Exception {
        RecyclerView list = openSearch();
        list.getChildAt(0).performClick();
        waitFor(() -> playing(0));
        // Record 0 is already playing, so this checks that the menu's play switches a running
        // player over to record 2.
        clickMenu(list.getChildAt(2), R.id.menu_context_play);
        waitFor(() -> playing(2));
    }

    @Test
    public void deleteInRowMenuRemovesRecordFromDatabaseAndList() throws Exception {
        RecyclerView list = openSearch();
        clickMenu(list.getChildAt(1), R.id.menu_context_delete);
        // The toast is checked right after the click, with no wait.
        assertEquals(activity.getString(R.string.done_delete), ShadowToast.getTextOfLatestToast());
        waitFor(() -> shownTexts(list).equals(Arrays.asList(NAMES[0], NAMES[2])));
        // A fresh DatabaseHandler reads the table again, so this checks that the row left the
        // database and not only the list.
        assertEquals(2, new DatabaseHandler(activity).getAllData().size());
    }
}
