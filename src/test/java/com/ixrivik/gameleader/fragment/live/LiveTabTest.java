package com.ixrivik.gameleader.fragment.live;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.SecondCategoryBean;
import com.ixrivik.gameleader.bean.VideoParameterBean;
import com.ixrivik.gameleader.ui.AllSecondCategoryListActivity;
import com.ixrivik.gameleader.ui.GameLiveSeeAllRoomListActivity;
import com.ixrivik.gameleader.ui.HotLiveSeeAllRoomListActivity;
import com.ixrivik.gameleader.ui.MainActivity;
import com.ixrivik.gameleader.ui.RoomListActivity;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.sun.net.httpserver.HttpContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testutil.Outage;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Live tab, from the app's tab host, against the stand-in servers; expectations come from the server's data file. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private static final String PLAYER = "com.ixrivik.gameleader.ui.MainPlayerLiveActivity";
    private JsonObject data;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        StubServers.startAll();
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/data/api.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void liveHomeHasOneTabPerTopCategoryOfItsKind() {
        LiveFragment live = openLiveTab();
        JsonArray tops = data.getAsJsonArray("liveCategories");
        TabLayout tabs = (TabLayout) live.getView().findViewById(R.id.tabs);
        Wait.until(() -> tabs.getTabCount() == tops.size());
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) live.getView().findViewById(R.id.viewPager)).getAdapter();
        for (int i = 0; i < tops.size(); i++) {
            JsonObject top = tops.get(i).getAsJsonObject();
            String type = s(top, "categoryType");
            assertEquals(s(top, "categoryName"), tabs.getTabAt(i).getText().toString());
            assertEquals("top".equals(type) ? LiveRecommendTabFragment.class : "star".equals(type)
                    ? LiveExcellentTabFragment.class : LiveTabFragment.class, pages.getItem(i).getClass());
        }
    }

    @Test
    public void categoryPageShowsChipsAndRoomsAndLoadsMoreUntilAShortPage() {
        JsonObject top = otherTop();
        LiveTabFragment tab = openCategoryTab(top);
        List<String> shown = texts(tab.getView());
        JsonArray children = top.getAsJsonArray("children");
        assertEquals(children.size() + 1, ((RecyclerView) tab.getView().findViewById(R.id.tab_rv)).getAdapter().getItemCount());
        assertTrue(shown.contains("全部"));
        assertTrue(shown.contains(s(children.get(0).getAsJsonObject(), "categoryName")));
        List<JsonObject> rooms = roomsOf(top);
        ListView list = (ListView) tab.getView().findViewById(R.id.swipe_target);
        assertEquals(20 / 2, list.getAdapter().getCount());
        assertTrue(shown.contains(s(rooms.get(0), "nickName")));
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) tab.getView().findViewById(R.id.swipeToLoadLayout);
        assertTrue(swipe.isLoadMoreEnabled());
        swipe.setLoadingMore(true);
        Wait.until(() -> !swipe.isLoadingMore());
        assertEquals((rooms.size() + 1) / 2, list.getAdapter().getCount());
        assertFalse(swipe.isLoadMoreEnabled());
    }

    @Test
    public void roomTapStartsTheLivePlayerWithTheRoomsId() {
        JsonObject top = otherTop();
        LiveTabFragment tab = openCategoryTab(top);
        ListView list = (ListView) tab.getView().findViewById(R.id.swipe_target);
        list.getChildAt(0).findViewById(R.id.imgLeft).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PLAYER, started.getComponent().getClassName());
        assertEquals("roomId", started.getStringExtra("data_type"));
        assertEquals(s(roomsOf(top).get(0), "roomId"), started.getStringExtra("roomId"));
        assertTrue(started.getBooleanExtra("live", false));
    }

    @Test
    public void roomListRefreshesLoadsMoreAndRetriesAfterAnError() {
        JsonObject sub = otherTop().getAsJsonArray("children").get(0).getAsJsonObject();
        LiveTabFragment tab = openCategoryTab(otherTop());
        RecyclerView chips = (RecyclerView) tab.getView().findViewById(R.id.tab_rv);
        chips.getChildAt(1).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RoomListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(s(sub, "categoryId"), ((SecondCategoryBean) intent.getSerializableExtra("obj")).getCategoryId());

        int count = 0;
        for (JsonElement r : data.getAsJsonArray("rooms")) {
            if (s(sub, "categoryId").equals(s(r.getAsJsonObject(), "categoryId"))) count++;
        }
        final int expected = 20;
        HttpContext outage = Outage.at("/api/live/rooms");
        RoomListActivity screen;
        EmptyLayout empty;
        try {
            screen = Robolectric.buildActivity(RoomListActivity.class, intent).setup().get();
            empty = (EmptyLayout) screen.findViewById(R.id.empty_layout);
            final EmptyLayout e = empty;
            Wait.until(() -> e.getErrorState() == EmptyLayout.ERROR_404 && e.getVisibility() == View.VISIBLE);
        } finally {
            StubServers.http().removeContext(outage);
        }
        ListView list = (ListView) screen.findViewById(R.id.swipe_target);
        empty.performClick();
        Wait.until(() -> list.getAdapter().getCount() * 2 >= expected && list.getChildCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(sub.get("categoryName").getAsString(), ((TextView) screen.findViewById(R.id.title)).getText().toString());

        SwipeToLoadLayout swipe = (SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout);
        swipe.setRefreshing(true);
        Wait.until(() -> !swipe.isRefreshing());
        assertEquals((expected + 1) / 2, list.getAdapter().getCount());
        swipe.setLoadingMore(true);
        Wait.until(() -> !swipe.isLoadingMore());
        assertEquals((count + 1) / 2, list.getAdapter().getCount());
        assertFalse(swipe.isLoadMoreEnabled());
    }

    @Test
    public void recommendPageShowsBannerCategoriesAndRoomGroupsTwoAtATime() {
        List<JsonObject> groups = new ArrayList<>();
        List<JsonObject> subs = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("liveCategories")) {
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("children")) {
                subs.add(c.getAsJsonObject());
                if (!roomsIn(s(c.getAsJsonObject(), "categoryId")).isEmpty()) groups.add(c.getAsJsonObject());
            }
        }
        LiveRecommendTabFragment page = (LiveRecommendTabFragment) page("top");
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.swipe_target);
        Wait.until(() -> list.getAdapter().getItemCount() == 2 + 2 && list.getChildCount() > 2);
        List<String> shown = texts(list);
        assertTrue(shown.contains(s(data.getAsJsonArray("liveBanners").get(0).getAsJsonObject(), "title")));
        assertTrue(shown.contains(s(subs.get(0), "categoryName")));
        assertTrue(shown.contains(s(groups.get(0), "categoryName")));
        JsonObject first = roomsIn(s(groups.get(0), "categoryId")).get(0);
        assertTrue(shown.contains(s(first, "roomName")));

        list.findViewById(R.id.room_live_flyt).performClick();
        assertEquals(s(first, "roomId"), shadowOf(host).getNextStartedActivity().getStringExtra("roomId"));

        // four categories and "see all", which lists every one
        GridView grid = (GridView) list.findViewById(R.id.gridView);
        assertEquals(5, grid.getAdapter().getCount());
        View seeAll = grid.getAdapter().getView(4, null, grid);
        assertEquals(host.getString(R.string.see_all), ((TextView) seeAll.findViewById(R.id.category_title)).getText().toString());
        seeAll.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AllSecondCategoryListActivity.class.getName(), intent.getComponent().getClassName());
        AllSecondCategoryListActivity all = Robolectric.buildActivity(AllSecondCategoryListActivity.class, intent).setup().get();
        RecyclerView cats = (RecyclerView) all.findViewById(R.id.recycler_view);
        assertEquals(subs.size(), cats.getAdapter().getItemCount());
        cats.findViewHolderForAdapterPosition(subs.size() - 1).itemView.findViewById(R.id.image).performClick();
        assertEquals(s(subs.get(subs.size() - 1), "categoryId"),
                ((SecondCategoryBean) shadowOf(all).getNextStartedActivity().getSerializableExtra("obj")).getCategoryId());

        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.getView().findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        Wait.until(() -> list.getAdapter().getItemCount() == 2 + groups.size());
        assertFalse(swipe.isLoadMoreEnabled());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Wait.until(() -> texts(list).contains(s(groups.get(groups.size() - 1), "categoryName")));
    }

    @Test
    public void starPageShowsBannerHotLiveAndGameGridsAndOpensAnchors() {
        List<JsonObject> anchors = new ArrayList<>();
        for (JsonElement a : data.getAsJsonArray("anchors")) anchors.add(a.getAsJsonObject());
        anchors.sort((a, b) -> Integer.parseInt(s(b, "popularity")) - Integer.parseInt(s(a, "popularity")));
        List<String> games = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("games")) {
            int n = 0;
            for (JsonObject a : anchors) if (s(a, "cid").equals(s(g.getAsJsonObject(), "id"))) n++;
            if (n >= 2) games.add(s(g.getAsJsonObject(), "cat_name"));
        }
        LiveExcellentTabFragment page = (LiveExcellentTabFragment) page("star");
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.swipe_target);
        Wait.until(() -> list.getAdapter().getItemCount() == 2 + 2 && list.getChildCount() > 1);
        List<String> shown = texts(list);
        assertTrue(shown.contains(s(data.getAsJsonArray("liveBanners").get(0).getAsJsonObject(), "title")));
        assertTrue(shown.contains(s(anchors.get(0), "name")));

        ViewGroup hot = (ViewGroup) list.findViewById(R.id.room_hot_live_grid);
        assertEquals(4, hot.getChildCount());
        hot.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PLAYER, started.getComponent().getClassName());
        assertEquals("from_ds", started.getStringExtra("from"));
        assertEquals(s(anchors.get(0), "anchor_house_id"), ((VideoParameterBean) started.getSerializableExtra("obj")).getAnchorHouseId());

        list.findViewById(R.id.all_live).performClick();
        Intent all = shadowOf(host).getNextStartedActivity();
        assertEquals(HotLiveSeeAllRoomListActivity.class.getName(), all.getComponent().getClassName());
        HotLiveSeeAllRoomListActivity seeAll = Robolectric.buildActivity(HotLiveSeeAllRoomListActivity.class, all).setup().get();
        ListView rooms = (ListView) seeAll.findViewById(R.id.swipe_target);
        Wait.until(() -> rooms.getAdapter().getCount() == 20 / 2 && rooms.getChildCount() > 0);
        assertEquals(View.GONE, seeAll.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(texts(rooms).contains(s(anchors.get(0), "nick")));
        SwipeToLoadLayout more = (SwipeToLoadLayout) seeAll.findViewById(R.id.swipeToLoadLayout);
        more.setLoadingMore(true);
        Wait.until(() -> rooms.getAdapter().getCount() == (anchors.size() + 1) / 2);
        assertFalse(more.isLoadMoreEnabled());

        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.getView().findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        Wait.until(() -> list.getAdapter().getItemCount() == 2 + games.size());
        assertFalse(swipe.isLoadMoreEnabled());
        list.scrollToPosition(2);
        Wait.until(() -> texts(list).contains(games.get(0)));
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void plusPopupListsTheTopCategoriesAndSelectsOne() {
        LiveFragment live = openLiveTab();
        JsonArray tops = data.getAsJsonArray("liveCategories");
        ViewPager pager = (ViewPager) live.getView().findViewById(R.id.viewPager);
        Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tops.size());
        View plus = live.getView().findViewById(R.id.increase_iv);
        assertEquals(View.VISIBLE, plus.getVisibility());
        plus.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv);
        assertEquals(tops.size(), grid.getAdapter().getCount());
        int last = tops.size() - 1;
        grid.performItemClick(null, last, last);
        assertEquals(last, pager.getCurrentItem());
        assertFalse(popup.isShowing());
    }

    @Test
    public void starPageShowsTheErrorWhenOnlyItsBannerLoadsAndATapRetries() {
        HttpContext outage = Outage.at("/ds/liveList");
        LiveExcellentTabFragment page;
        EmptyLayout empty;
        try {
            page = (LiveExcellentTabFragment) page("star");
            empty = (EmptyLayout) page.getView().findViewById(R.id.empty_layout);
            final EmptyLayout e = empty;
            Wait.until(() -> e.getErrorState() == EmptyLayout.ERROR_404 && e.getVisibility() == View.VISIBLE);
            long settled = System.currentTimeMillis() + 500;
            Wait.until(() -> System.currentTimeMillis() > settled);
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            StubServers.http().removeContext(outage);
        }
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.swipe_target);
        empty.performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 2 + 2 && empty.getVisibility() == View.GONE);
    }

    @Test
    public void gameSeeAllListsTheGamesAnchors() {
        LiveExcellentTabFragment page = (LiveExcellentTabFragment) page("star");
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.swipe_target);
        Wait.until(() -> list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(2);
        Wait.until(() -> list.findViewHolderForAdapterPosition(2) != null);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        String game = ((TextView) row.findViewById(R.id.game_name)).getText().toString();
        row.findViewById(R.id.all_live).performClick();
        Intent all = shadowOf(host).getNextStartedActivity();
        assertEquals(GameLiveSeeAllRoomListActivity.class.getName(), all.getComponent().getClassName());
        List<String> nicks = new ArrayList<>();
        String cid = ((SecondCategoryBean) all.getSerializableExtra("obj")).getCategoryId();
        for (JsonElement g : data.getAsJsonArray("games")) {
            if (s(g.getAsJsonObject(), "id").equals(cid)) assertEquals(s(g.getAsJsonObject(), "cat_name"), game);
        }
        for (JsonElement a : data.getAsJsonArray("anchors")) if (s(a.getAsJsonObject(), "cid").equals(cid)) nicks.add(s(a.getAsJsonObject(), "nick"));
        GameLiveSeeAllRoomListActivity seeAll = Robolectric.buildActivity(GameLiveSeeAllRoomListActivity.class, all).setup().get();
        ListView rooms = (ListView) seeAll.findViewById(R.id.swipe_target);
        Wait.until(() -> rooms.getAdapter().getCount() == (nicks.size() + 1) / 2 && rooms.getChildCount() > 0);
        assertEquals(game, ((TextView) seeAll.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, seeAll.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(texts(rooms).contains(nicks.get(0)));
    }

    /** Starts the app's tab host and taps its Live tab. */
    private LiveFragment openLiveTab() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.findViewById(R.id.main_bottom_nv_live).performClick();
        ShadowLooper.idleMainLooper();
        return (LiveFragment) host.getSupportFragmentManager().findFragmentByTag("1");
    }

    /** Taps the Live tab's tab at index and returns its page's fragment. */
    private Fragment selectPage(int index) {
        View live = openLiveTab().getView();
        ViewPager pager = (ViewPager) live.findViewById(R.id.viewPager);
        TabLayout tabs = (TabLayout) live.findViewById(R.id.tabs);
        Wait.until(() -> tabs.getTabCount() > index);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        assertEquals(index, pager.getCurrentItem());
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        Wait.until(() -> page.getView() != null);
        return page;
    }

    /** The Live tab's page of the first top category of a kind ("top", "star"). */
    private Fragment page(String type) {
        JsonArray tops = data.getAsJsonArray("liveCategories");
        int index = 0;
        while (!type.equals(s(tops.get(index).getAsJsonObject(), "categoryType"))) index++;
        return selectPage(index);
    }

    private LiveTabFragment openCategoryTab(JsonObject top) {
        int index = 0;
        while (!data.getAsJsonArray("liveCategories").get(index).equals(top)) index++;
        LiveTabFragment tab = (LiveTabFragment) selectPage(index);
        String first = s(roomsOf(top).get(0), "nickName");
        Wait.until(() -> texts(tab.getView()).contains(first));
        return tab;
    }

    /** The first top category that is neither "top" nor "star". */
    private JsonObject otherTop() {
        for (JsonElement e : data.getAsJsonArray("liveCategories")) {
            String type = s(e.getAsJsonObject(), "categoryType");
            if (!"top".equals(type) && !"star".equals(type)) return e.getAsJsonObject();
        }
        throw new AssertionError("no plain category in the data");
    }

    /** Rooms of a top category's children, the most watched first (the tab's sort order). */
    private List<JsonObject> roomsOf(JsonObject top) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement c : top.getAsJsonArray("children")) rooms.addAll(roomsIn(s(c.getAsJsonObject(), "categoryId")));
        rooms.sort((a, b) -> Integer.parseInt(s(b, "online")) - Integer.parseInt(s(a, "online")));
        return rooms;
    }

    private List<JsonObject> roomsIn(String categoryId) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement r : data.getAsJsonArray("rooms")) {
            if (categoryId.equals(s(r.getAsJsonObject(), "categoryId"))) rooms.add(r.getAsJsonObject());
        }
        return rooms;
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
