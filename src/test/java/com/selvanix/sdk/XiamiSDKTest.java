/*
 * Exercises each SDK request method against an ApiServer started with a known key and secret, and
 * checks the parsed results by name, id and count. Most features are tested in a Sync form that
 * returns the value, in a callback form, and for searches in a paged form that adds a QueryInfo
 * with the total count. Paging arguments come as limit then page, so limit 2 with page 2 returns
 * items three and four. Reply collects callback answers; other tests check the signed request
 * fields, a wrong secret and unknown ids.
 */
package com.selvanix.sdk;

import android.util.Pair;

import com.selvanix.core.c.DeviceUtils;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.callback.SearchAlbumsCallback;
import com.selvanix.sdk.callback.SearchArtistsCallback;
import com.selvanix.sdk.callback.SearchCollectsCallback;
import com.selvanix.sdk.callback.SearchSongsCallback;
import com.selvanix.sdk.entities.ArtistBook;
import com.selvanix.sdk.entities.ArtistRegion;
import com.selvanix.sdk.entities.Banner;
import com.selvanix.sdk.entities.HotWord;
import com.selvanix.sdk.entities.LanguageType;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;
import com.selvanix.sdk.entities.RankType;
import com.selvanix.sdk.entities.SearchSummaryResult;
import com.selvanix.sdk.entities.SearchTipBlock;
import com.selvanix.stub.ApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Every request method, through XiamiSDK against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class XiamiSDKTest {
    /**
     * Shared with EncryptorTest, which starts its own server with the same credentials.
     */
    static final String KEY = "test-key";
    static final String SECRET = "test-secret";
    /**
     * One server serves the whole class; lastRequest() exposes the fields of the most recent
     * request it received.
     */
    static ApiServer server;
    private XiamiSDK sdk;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(KEY, SECRET);
        System.setProperty("selvanix.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void createSdk() {
        // A new SDK for each test keeps one test's state out of the next.
        sdk = new XiamiSDK(RuntimeEnvironment.getApplication(), KEY, SECRET);
    }

    /** Collects one callback answer. */
    static class Reply<T> {
        /**
         * set counts this down once, so get() returns only after the callback ran, and the latch
         * makes the values written in set visible to the reading thread.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Starts at -1, so a test can tell a callback that never arrived from any real code.
         */
        int code = -1;
        T value;

        void set(int code, T value) {
            this.code = code;
            this.value = value;
            latch.countDown();
        }

        T get() throws InterruptedException {
            // Failing after ten seconds turns a missing callback into an assertion error instead
            // of a hung test.
            assertTrue("no callback", latch.await(10, TimeUnit.SECONDS));
            return value;
        }
    }

    /**
     * Maps items to strings in list order, so comparing with Arrays.asList checks the order as
     * well.
     */
    static <T> List<String> names(List<T> items, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        for (T item : items)
            names.add(name.apply(item));
        return names;
    }

    static List<String> songNames(List<OnlineSong> songs) {
        return names(songs, OnlineSong::getSongName);
    }

    @Test
    public void createSignsRequestsWithDeviceAndVersion() {
        // The banner call stands for any request here; the checks below are on the fixed fields
        // every request carries.
        assertNotNull(sdk.fetchBannerSync());
        Map<String, String> request = server.lastRequest();
        assertEquals("Mobile.sdkImage", request.get("method"));
        assertEquals(KEY, request.get("api_key"));
        assertEquals("v0.0.13", request.get("app_version_name"));
        assertEquals("13", request.get("app_version"));
        // The device id must equal DeviceUtils.getDeviceID for this app, and a second SDK instance
        // must send the same one, so the id stays stable across instances.
        assertEquals(DeviceUtils.getDeviceID(RuntimeEnvironment.getApplication()), request.get("device_id"));
        new XiamiSDK(RuntimeEnvironment.getApplication(), KEY, SECRET).fetchBannerSync();
        assertEquals(request.get("device_id"), server.lastRequest().get("device_id"));
    }

    @Test
    public void artistBookIsPagedByRegion() {
        // Western region, limit 2, page 1: the total is 3, but only the first two names come back.
        ArtistBook book = sdk.fetchArtistBookSync(ArtistRegion.western, 2, 1);
        assertEquals(3, book.getTotalNumber());
        assertEquals(Arrays.asList("Amber Fields", "Aurora Lane"), names(book.getArtists(), OnlineArtist::getArtistName));
    }

    @Test
    public void banners() {
        List<Banner> banners = sdk.fetchBannerSync();
        // Index 1 is the second banner, so the reply's order is kept.
        assertEquals("Love Songs", banners.get(1).getTitle());
        assertEquals("/img/love-songs.png", banners.get(1).getPicUrl());
    }

    @Test
    public void searchTips() {
        // Only song and album blocks come back for love, and the first block's tips keep the
        // reply's order.
        List<SearchTipBlock> tips = sdk.fetchSearchTipsSync("love");
        assertEquals(Arrays.asList("song", "album"), names(tips, SearchTipBlock::getType));
        assertEquals(Arrays.asList("Love Story", "Endless Love", "Lovely Day", "Love in Taipei"), tips.get(0).getTips());
    }

    @Test
    public void hotWords() throws Exception {
        // The sync and callback forms give the same five words, and the search form also starts
        // with love.
        assertEquals(Arrays.asList("love", "night", "rain", "harbor", "moonlight"), names(sdk.fetchHotWordsSync(), HotWord::getWord));
        Reply<List<HotWord>> reply = new Reply<>();
        sdk.fetchHotWords(reply::set);
        assertEquals(5, reply.get().size());
        Reply<List<HotWord>> searched = new Reply<>();
        sdk.searchHotWords(searched::set);
        assertEquals("love", searched.get().get(0).getWord());
    }

    @Test
    public void summaryFindsExactArtistOrAlbum() {
        // The lower-case key still finds the exact artist with its description, so matching
        // ignores case.
        SearchSummaryResult artist = sdk.searchSummarySync("aurora lane", 10, 1);
        assertEquals("Aurora Lane", artist.getExactSearch().getArtist().getArtistName());
        assertNotNull(artist.getExactSearch().getArtist().getDescription());
        assertEquals(1, artist.getArtists().size());

        SearchSummaryResult album = sdk.searchSummarySync("Night Drive", 10, 1);
        // For Night Drive the exact match is album 105, and the song list holds only the song of
        // that name.
        assertEquals("album", album.getExactSearch().getType());
        assertEquals(105, album.getExactSearch().getAlbum().getAlbumId());
        assertEquals(Arrays.asList("Night Drive"), songNames(album.getSongs()));

        // A key that names no single item gives a null exactSearch, not an empty one.
        assertNull(sdk.searchSummarySync("love", 10, 1).getExactSearch());
    }

    @Test
    public void songById() throws Exception {
        // Song 1004 at low quality; cd_serial 2 and track 7 show the number fields parsed.
        OnlineSong song = sdk.findSongByIdSync(1004, OnlineSong.Quality.L);
        assertEquals("Lovely Day", song.getSongName());
        assertEquals("Endless Love", song.getAlbumName());
        assertEquals(2, song.getCdSerial());
        assertEquals(7, song.getTrack());

        Reply<OnlineSong> reply = new Reply<>();
        sdk.findSongById(1007, reply::set);
        assertEquals("Chen Yu", reply.get().getArtistName());
        // Code 0 marks a successful lookup.
        assertEquals(0, reply.code);
    }

    @Test
    public void songByNameMatchesArtistAndAlbum() {
        List<OnlineSong> byArtist = sdk.findSongByNameSync("Yesterday", "Amber Fields", null);
        // Name, artist and an optional album narrow the match, and the second call's lower-case
        // name still finds 1006.
        assertEquals(1011, byArtist.get(0).getSongId());
        List<OnlineSong> byAlbum = sdk.findSongByNameSync("yesterday", "Blue Harbor", "Harbor Nights");
        assertEquals(1006, byAlbum.get(0).getSongId());
        // No match gives null rather than an empty list.
        assertNull(sdk.findSongByNameSync("Yesterday", "Blue Harbor", "Wildflowers"));
    }

    @Test
    public void recommendedSongsAreFetchedInFull() throws Exception {
        // Limit 2, page 2 returns the third and fourth of the four songs, as the full list below
        // confirms.
        Pair<QueryInfo, List<OnlineSong>> page = sdk.getRecommendSongsSync(2, 2);
        assertEquals(4, page.first.getResultCount());
        assertEquals(Arrays.asList("Spring Rain", "Love Story"), songNames(page.second));
        // The form without arguments returns all four at once.
        assertEquals(4, sdk.getRecommendSongsSync().size());

        Reply<List<OnlineSong>> reply = new Reply<>();
        sdk.getRecommendSongs(reply::set);
        assertEquals(Arrays.asList("Endless Love", "Moonlight", "Spring Rain", "Love Story"), songNames(reply.get()));
    }

    @Test
    public void weekHotAlbumsByLanguage() throws Exception {
        // Without a language all four week albums count; western narrows them to two.
        Pair<QueryInfo, List<OnlineAlbum>> week = sdk.getWeekHotAlbumsSync(2, 1);
        assertEquals(4, week.first.getResultCount());
        assertEquals(Arrays.asList("Northern Lights", "Harbor Nights"),
                names(sdk.getWeekHotAlbumsSync(LanguageType.western, 10, 1).second, OnlineAlbum::getAlbumName));
        Reply<List<OnlineAlbum>> reply = new Reply<>();
        sdk.getWeekHotAlbums(10, 1, reply::set);
        assertEquals(4, reply.get().size());
    }

    @Test
    public void newAlbumsByLanguage() {
        assertEquals(4, sdk.getNewAlbumsSync(10, 1).first.getResultCount());
        // The count covers all languages, and the korean list starts with Spring Rain.
        assertEquals("Spring Rain", sdk.getNewAlbumsSync(LanguageType.korean, 10, 1).second.get(0).getAlbumName());
    }

    @Test
    public void albumDetailWithSongs() throws Exception {
        OnlineAlbum album = sdk.getAlbumsDetailSync(102);
        assertEquals("Second album, two discs.", album.getDescription());
        assertEquals(Arrays.asList("Endless Love", "Lovely Day"), songNames(album.getSongs()));
        // Passing false leaves the description out of the reply, so the field stays null.
        assertNull(sdk.getAlbumsDetailSync(102, false).getDescription());

        Reply<List<OnlineSong>> reply = new Reply<>();
        // The callback form hands over only the album's songs.
        sdk.getAlbumsDetail(104, reply::set);
        assertEquals(Arrays.asList("Moonlight", "Love in Taipei"), songNames(reply.get()));
    }

    @Test
    public void hotArtists() throws Exception {
        // Two pages of two show the hot list in order: Aurora Lane, Chen Yu, then Sakura Drive and
        // Blue Harbor.
        assertEquals(Arrays.asList("Aurora Lane", "Chen Yu"), names(sdk.getHotArtistsSync(2, 1), OnlineArtist::getArtistName));
        Reply<List<OnlineArtist>> reply = new Reply<>();
        sdk.getHotArtists(2, 2, reply::set);
        assertEquals(Arrays.asList("Sakura Drive", "Blue Harbor"), names(reply.get(), OnlineArtist::getArtistName));
    }

    @Test
    public void artistAlbums() throws Exception {
        // Artist 1, limit 1, page 2: the total is 2, and the single item is the artist's second
        // album.
        Pair<QueryInfo, List<OnlineAlbum>> albums = sdk.fetchAlbumsByArtistIdSync(1, 1, 2);
        assertEquals(2, albums.first.getResultCount());
        assertEquals("Endless Love", albums.second.get(0).getAlbumName());
        Reply<List<OnlineAlbum>> albumsReply = new Reply<>();
        sdk.fetchAlbumsByArtistId(1, 10, 1, albumsReply::set);
        assertEquals(2, albumsReply.get().size());
    }

    @Test
    public void artistHotSongs() throws Exception {
        // Artist 1 has four songs; artist 3 has two, in the order given.
        assertEquals(4, sdk.fetchSongsByArtistIdSync(1).size());
        Reply<List<OnlineSong>> songsReply = new Reply<>();
        sdk.fetchSongsByArtistId(3, songsReply::set);
        assertEquals(Arrays.asList("Moonlight", "Love in Taipei"), songNames(songsReply.get()));
    }

    @Test
    public void artistDetail() throws Exception {
        assertEquals("Mandopop singer.", sdk.fetchArtistDetailSync(3).getDescription());
        // As with albums, false leaves the description null.
        assertNull(sdk.fetchArtistDetailSync(3, false).getDescription());
        Reply<OnlineArtist> artistReply = new Reply<>();
        sdk.fetchArtistDetail(4, artistReply::set);
        assertEquals("Sakura Drive", artistReply.get().getArtistName());
    }

    @Test
    public void artistCounts() throws Exception {
        // Counts come keyed by album_count and song_count as Integer values.
        HashMap<String, Integer> counts = sdk.fetchArtistCountInfoSync(1);
        assertEquals(Integer.valueOf(2), counts.get("album_count"));
        assertEquals(Integer.valueOf(4), counts.get("song_count"));
        Reply<HashMap<String, Integer>> countsReply = new Reply<>();
        sdk.fetchArtistCountInfo(2, countsReply::set);
        assertEquals(Integer.valueOf(2), countsReply.get().get("song_count"));
    }

    @Test
    public void rankSongs() throws Exception {
        // Hot and newest ranks give different lists, and the newest list starts with a song by
        // Amber Fields.
        assertEquals(Arrays.asList("Love Story", "Endless Love", "Moonlight"), songNames(sdk.getRankSongsSync(RankType.hot)));
        Reply<List<OnlineSong>> reply = new Reply<>();
        sdk.getRankSongs(RankType.newest, reply::set);
        assertEquals("Amber Fields", reply.get().get(0).getArtistName());
    }

    @Test
    public void radioCategories() throws Exception {
        List<RadioCategory> categories = sdk.fetchRadioListsSync();
        assertEquals(Arrays.asList("Mood", "Region"), names(categories, RadioCategory::getCategoryName));
        // The first category's second radio has id 302; categories and radios keep the reply's
        // order.
        assertEquals(302, categories.get(0).getRadios().get(1).getRadioId());
        Reply<List<RadioCategory>> categoriesReply = new Reply<>();
        sdk.fetchRadioLists(categoriesReply::set);
        assertEquals("Western Radio", categoriesReply.get().get(1).getRadios().get(0).getRadioName());
    }

    @Test
    public void radioSongs() throws Exception {
        // Radio detail takes two numbers: 1 and 302 give two songs, 2 and 303 give three.
        assertEquals(Arrays.asList("Moonlight", "Night Drive"), songNames(sdk.fetchRadioDetailSync(1, 302)));
        Reply<List<OnlineSong>> songsReply = new Reply<>();
        sdk.fetchRadioDetail(2, 303, songsReply::set);
        assertEquals(3, songsReply.get().size());
    }

    @Test
    public void searchSongsIsPaged() throws Exception {
        // Upper-case LOVE finds the same four songs, and page 2 of size 2 is Lovely Day and Love
        // in Taipei.
        Pair<QueryInfo, List<OnlineSong>> songs = sdk.searchSongSync("LOVE", 2, 2);
        assertEquals(4, songs.first.getResultCount());
        assertEquals(Arrays.asList("Lovely Day", "Love in Taipei"), songNames(songs.second));
        Reply<List<OnlineSong>> songsReply = new Reply<>();
        // The casts choose which searchSong overload receives the reference: a plain song list, or
        // a pair with QueryInfo.
        sdk.searchSong("love", 10, 1, (OnlineSongsCallback) songsReply::set);
        assertEquals(4, songsReply.get().size());
        Reply<Pair<QueryInfo, List<OnlineSong>>> songsPage = new Reply<>();
        sdk.searchSong("love", 1, 1, (SearchSongsCallback) songsPage::set);
        // With limit 1 the count is still 4, so resultCount is the total, not the page length.
        assertEquals(4, songsPage.get().first.getResultCount());
    }

    @Test
    public void searchArtists() throws Exception {
        // The key an matches two artists, and limit 1 with page 2 returns only the second, Han
        // River.
        Pair<QueryInfo, List<OnlineArtist>> artists = sdk.searchArtistsSync("an", 10, 1);
        assertEquals(Arrays.asList("Aurora Lane", "Han River"), names(artists.second, OnlineArtist::getArtistName));
        Reply<List<OnlineArtist>> artistsReply = new Reply<>();
        sdk.searchArtists("an", 1, 2, (OnlineArtistsCallback) artistsReply::set);
        assertEquals("Han River", artistsReply.get().get(0).getArtistName());
        Reply<Pair<QueryInfo, List<OnlineArtist>>> artistsPage = new Reply<>();
        sdk.searchArtists("an", 1, 1, (SearchArtistsCallback) artistsPage::set);
        assertEquals(2, artistsPage.get().first.getResultCount());
    }

    @Test
    public void searchAlbums() throws Exception {
        Pair<QueryInfo, List<OnlineAlbum>> albums = sdk.searchAlbumsSync("night", 10, 1);
        // night matches Harbor Nights and Night Drive, in that order.
        assertEquals(Arrays.asList("Harbor Nights", "Night Drive"), names(albums.second, OnlineAlbum::getAlbumName));
        Reply<List<OnlineAlbum>> albumsReply = new Reply<>();
        sdk.searchAlbums("night", 10, 1, (OnlineAlbumsCallback) albumsReply::set);
        assertEquals(2, albumsReply.get().size());
        Reply<Pair<QueryInfo, List<OnlineAlbum>>> albumsPage = new Reply<>();
        sdk.searchAlbums("night", 1, 1, (SearchAlbumsCallback) albumsPage::set);
        assertEquals(2, albumsPage.get().first.getResultCount());
    }

    @Test
    public void searchCollects() throws Exception {
        Pair<QueryInfo, List<OnlineCollect>> collects = sdk.searchCollectsSync("love", 10, 1);
        // love matches two collects, and each form agrees on that count.
        assertEquals(Arrays.asList("Love Songs", "Lovely Mornings"), names(collects.second, OnlineCollect::getCollectName));
        Reply<List<OnlineCollect>> collectsReply = new Reply<>();
        sdk.searchCollects("love", 10, 1, (OnlineCollectsCallback) collectsReply::set);
        assertEquals(2, collectsReply.get().size());
        Reply<Pair<QueryInfo, List<OnlineCollect>>> collectsPage = new Reply<>();
        sdk.searchCollects("love", 1, 1, (SearchCollectsCallback) collectsPage::set);
        assertEquals(2, collectsPage.get().first.getResultCount());
    }

    @Test
    public void recommendedCollects() throws Exception {
        // Three recommended collects in all: limit 2 gives two on page 1 and the third, Lovely
        // Mornings, on page 2.
        Pair<QueryInfo, List<OnlineCollect>> recommended = sdk.getCollectsRecommendSync(2, 1);
        assertEquals(3, recommended.first.getResultCount());
        assertEquals(2, recommended.second.size());
        Reply<List<OnlineCollect>> reply = new Reply<>();
        sdk.getCollectsRecommend(2, 2, reply::set);
        assertEquals("Lovely Mornings", reply.get().get(0).getCollectName());
    }

    @Test
    public void collectDetail() throws Exception {
        OnlineCollect collect = sdk.getCollectDetailSync(201);
        // With the defaults, collect 201 carries tags, a description and four songs; with both
        // flags false, tags and description are null.
        assertEquals(Arrays.asList("love", "pop"), collect.getTags());
        assertEquals("Songs about love.", collect.getDescription());
        assertEquals(4, collect.getSongs().size());
        OnlineCollect bare = sdk.getCollectDetailSync(201, false, false);
        assertNull(bare.getTags());
        assertNull(bare.getDescription());
        Reply<List<OnlineSong>> songs = new Reply<>();
        // The callback form yields only the songs of collect 202.
        sdk.getCollectDetail(202, songs::set);
        assertEquals(Arrays.asList("Harbor Lights", "Moonlight", "Night Drive"), songNames(songs.get()));
    }

    @Test
    public void artistsAreStreamedByRegion() throws Exception {
        Reply<List<OnlineArtist>> reply = new Reply<>();
        // The region's artists arrive whole through one callback: three western artists, the first
        // with id 6, and code 0.
        sdk.getArtists(ArtistRegion.western, reply::set);
        List<OnlineArtist> artists = reply.get();
        assertEquals(0, reply.code);
        assertEquals(Arrays.asList("Amber Fields", "Aurora Lane", "Blue Harbor"), names(artists, OnlineArtist::getArtistName));
        assertEquals(6, artists.get(0).getArtistId());
    }

    @Test
    public void lyricOfSong() throws Exception {
        Reply<String> bySong = new Reply<>();
        sdk.getLrc(sdk.findSongByIdSync(1001, OnlineSong.Quality.L), bySong::set);
        // Song 1001 has a lyric; 1012 has none, and through getLrc that gives null with code 1.
        assertTrue(bySong.get().contains("We met where the river bends"));
        Reply<String> noLyric = new Reply<>();
        sdk.getLrc(sdk.findSongByIdSync(1012, OnlineSong.Quality.L), noLyric::set);
        assertNull(noLyric.get());
        assertEquals(1, noLyric.code);
    }

    @Test
    public void lyricBySongName() throws Exception {
        Reply<String> byName = new Reply<>();
        sdk.getLrcByName("Moonlight", "Chen Yu", byName::set);
        // Looks the lyric up by song name and artist instead of by song object.
        assertTrue(byName.get().contains("Over the quiet town"));
    }

    @Test
    public void lyricBySongId() throws Exception {
        Reply<String> byId = new Reply<>();
        // By id, song 1012 also gives a null lyric, but with code 0, unlike getLrc's code 1 for
        // the same song.
        sdk.getLrcBySongId(1011, byId::set);
        assertTrue(byId.get().contains("A folk song of the old road"));
        Reply<String> noLyric = new Reply<>();
        sdk.getLrcBySongId(1012, noLyric::set);
        assertNull(noLyric.get());
        assertEquals(0, noLyric.code);
    }

    @Test
    public void wrongSecretFailsEveryForm() throws Exception {
        // Same key, but the signature is computed with another secret: sync calls must give null,
        // and callbacks must give null with a non-zero code, 1 for getArtists.
        XiamiSDK wrong = new XiamiSDK(RuntimeEnvironment.getApplication(), KEY, "other-secret");
        assertNull(wrong.searchSongSync("love", 10, 1));
        assertNull(wrong.getRecommendSongsSync());
        Reply<List<OnlineSong>> songs = new Reply<>();
        wrong.getRankSongs(RankType.hot, songs::set);
        assertNull(songs.get());
        assertNotEquals(0, songs.code);
        Reply<List<OnlineArtist>> artists = new Reply<>();
        wrong.getArtists(ArtistRegion.western, artists::set);
        assertNull(artists.get());
        assertEquals(1, artists.code);
    }

    @Test
    public void unknownIdsAndMissingInput() throws Exception {
        // Unknown id 999: the detail and count lookups return null.
        assertNull(sdk.getAlbumsDetailSync(999));
        assertNull(sdk.fetchArtistCountInfoSync(999));
        Reply<OnlineSong> song = new Reply<>();
        sdk.findSongById(999, song::set);
        // findSongById still passes a song, an empty one with id 0, together with code 1.
        assertEquals(0, song.get().getSongId());
        assertEquals(1, song.code);
        Reply<String> lyric = new Reply<>();
        sdk.getLrcBySongId(999, lyric::set);
        assertNull(lyric.get());
        // An unknown song's lyric fails with a non-zero code, unlike the code 0 for a known song
        // without a lyric.
        assertNotEquals(0, lyric.code);

        Map<String, String> before = server.lastRequest();
        assertNull(sdk.findSongByNameSync("", "Chen Yu", null));
        // An empty song name must return null without sending anything, so the server's last
        // request stays the very same map.
        assertSame(before, server.lastRequest());

        Reply<String> noSong = new Reply<>();
        sdk.getLrc(null, noSong::set);
        // code and value are read without get(), so the callback for a null song must run before
        // getLrc returns.
        assertEquals(1, noSong.code);
        assertNull(noSong.value);
    }
}
