/*
 * Exposes a remote music service: most network methods fill a HashMap of parameters, name a remote
 * method such as Search.songs, send it through the one MusicManager built in the constructor, and
 * turn the reply's JSON data into entity objects with GsonParser and JsonUtils.parseList. Methods
 * ending in Sync block the caller and return null when isResponseValid rejects the reply. The
 * deprecated network methods do their network work on threads they start and report an int code
 * and a result through a callback. Paged lookups pair a QueryInfo carrying total_number with the
 * items. writeFileTags, readFileTags and readAPIC hand local audio paths to AudioTags.
 */
package com.selvanix.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONReader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.audio.AudioTags;
import com.selvanix.audio.b.Tag;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.DeviceUtils;
import com.selvanix.core.c.HttpUtils;
import com.selvanix.core.c.JsonUtils;
import com.selvanix.music.a.a.a.ApiCallback;
import com.selvanix.music.a.b.GsonParser;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.sdk.callback.ArtistCountInfoCallback;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.callback.OnlineArtistCallback;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.callback.OnlineHotWordsCallback;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.callback.RadioCategoriesCallback;
import com.selvanix.sdk.callback.SearchAlbumsCallback;
import com.selvanix.sdk.callback.SearchArtistsCallback;
import com.selvanix.sdk.callback.SearchCollectsCallback;
import com.selvanix.sdk.callback.SearchSongsCallback;
import com.selvanix.sdk.callback.StringCallback;
import com.selvanix.sdk.entities.ArtistBook;
import com.selvanix.sdk.entities.ArtistRegion;
import com.selvanix.sdk.entities.Banner;
import com.selvanix.sdk.entities.ExactSearch;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance owns one MusicManager for its whole life, and every request in the class goes
 * through that field. The class holds no other mutable state, so the methods do not depend on
 * being called in any order once construction has finished.
 */
public class XiamiSDK {
    /**
     * VERSION_CODE and VERSION_NAME are handed to the manager in the constructor as the app
     * version, so changing either changes what the manager is given for every later request.
     */
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "v0.0.13";
    private static final String TAG = "XiamiSDK";
    /**
     * Set once in the constructor and never replaced. The deprecated methods call it from threads
     * they start themselves, so several of those calls running at once use this one object from
     * several threads at the same time.
     */
    private MusicManager musicManager;

    /**
     * The manager is built from the context, key and secret first; then the device ID from
     * DeviceUtils, the version name and the version code are set on it. All of this finishes
     * before the constructor returns, so no query can run on a half-configured manager.
     */
    public XiamiSDK(Context context, String app_key, String app_secret) {
        musicManager = new MusicManager(context, app_key, app_secret);
        musicManager.setDeviceId(DeviceUtils.getDeviceID(context));
        musicManager.setAppVersionName(VERSION_NAME);
        musicManager.setAppVersion(VERSION_CODE);
    }

    /**
     * Each call returns a new MusicPlayer with no arguments, so it is not tied to musicManager or
     * to any earlier player made here.
     */
    public MusicPlayer createMusicPlayer() {
        return new MusicPlayer();
    }

    /**
     * Sends the region enum's name() as type, together with the limit and page, to
     * Artists.wordbookNew and parses the whole data element as one ArtistBook. A rejected reply
     * yields null rather than an empty book.
     */
    public ArtistBook fetchArtistBookSync(ArtistRegion type, int limit, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type.name());
        params.put("limit", limit);
        params.put("page", page);
        ApiResponse response = musicManager.queryMusic("Artists.wordbookNew", params);
        if (isResponseValid(response))
            return new GsonParser<>(ArtistBook.class).parse(response.getData());
        else
            return null;
    }

    /**
     * No parameters are sent. The data must be a JSON object, because Gson's getAsJsonObject
     * throws IllegalStateException otherwise, and only its imgs member is read; a missing imgs key
     * falls through to the final null, as does a rejected reply.
     */
    public List<Banner> fetchBannerSync() {
        Map<String, Object> params = new HashMap<>();
        ApiResponse response = musicManager.queryMusic("Mobile.sdkImage", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData().getAsJsonObject().get("imgs");
            if (element != null)
                return JsonUtils.parseList(element, new GsonParser<>(Banner.class));
        }
        return null;
    }

    /**
     * The keywords go out as key, and the data element itself, not a member of it, is handed to
     * parseList as the list of SearchTipBlock entries.
     */
    public List<SearchTipBlock> fetchSearchTipsSync(String keywords) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        ApiResponse response = musicManager.queryMusic("Search.autoTips", params);
        if (isResponseValid(response)) {
            GsonParser<SearchTipBlock> parser = new GsonParser<>(SearchTipBlock.class);
            return JsonUtils.parseList(response.getData(), parser);
        } else
            return null;
    }

    /**
     * Paging is sent as limit for pageSize and page for pageIndex. The whole data element is
     * parsed into one SearchSummaryResult, which holds several kinds of result at once.
     */
    public SearchSummaryResult searchSummarySync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        ApiResponse response = musicManager.queryMusic("Search.summary", params);
        if (isResponseValid(response)) {
            GsonParser<SearchSummaryResult> parser = new GsonParser<>(SearchSummaryResult.class);
            SearchSummaryResult result = parser.parse(response.getData());
            // Gson only fills the fields. When the reply has an exact-search block, parseExactData
            // is called on it before the result is returned, so callers get it already processed;
            // a result without that block is returned as it is.
            ExactSearch exactSearch = result.getExactSearch();
            if (exactSearch != null)
                exactSearch.parseExactData();
            return result;
        } else
            return null;
    }

    /**
     * Uses OnlineSong.Quality.L as the default quality and otherwise behaves like the
     * three-argument overload.
     */
    @Deprecated
    public void findSongById(long songId, OnlineSongCallback callback) {
        findSongById(songId, OnlineSong.Quality.L, callback);
    }

    /**
     * The ApiCallback is built on the caller's thread, while the request itself is sent from a new
     * Thread. The quality enum's name() goes out as type next to the song id.
     */
    @Deprecated
    public void findSongById(final long songId, final OnlineSong.Quality quality, final OnlineSongCallback callback) {
        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                // This check only looks at the code, the response and a non-null data element; the
                // data must still be a JSON object for getAsJsonObject to succeed.
                if (isResponseValid(code, response)) {
                    JsonObject dataObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    OnlineSong song = parser.parse(dataObject.get("song"));
                    callback.onResponse(code, song);
                } else {
                    // A failed lookup delivers a freshly constructed OnlineSong, not null, so
                    // callers must decide success from the code and not from a null test;
                    // getLrcBySongId checks both.
                    callback.onResponse(code, new OnlineSong());
                }
            }
        };

        // This code does not post the callback to any particular thread, so the callback runs
        // wherever queryMusic calls the stub.
        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("id", songId);
                params.put("type", quality.name());
                musicManager.queryMusic("Songs.detailWithEncrypt", params, stub);
            }
        }.start();
    }

    /**
     * Blocks until Songs.detailWithEncrypt answers. It returns null for a rejected reply;
     * otherwise the song comes from the song member of the data object.
     */
    public OnlineSong findSongByIdSync(long songId, OnlineSong.Quality quality) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", songId);
        params.put("type", quality.name());
        ApiResponse response = musicManager.queryMusic("Songs.detailWithEncrypt", params);
        if (isResponseValid(response)) {
            OnlineSong song = null;
            JsonElement dataObjectElement = response.getData();
            if (dataObjectElement != null && !dataObjectElement.isJsonNull()) {
                JsonObject dataObject = response.getData().getAsJsonObject();
                GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                // Only the nested song member is parsed; any other members of the data object are
                // ignored here.
                song = parser.parse(dataObject.get("song"));
            }
            return song;
        } else
            return null;
    }

    /**
     * Song name and artist name are required: if either is null or empty, null is returned at once
     * and no request is made. The album name is optional.
     */
    public List<OnlineSong> findSongByNameSync(String song_name, String song_artist_name, String album_name) {
        if (TextUtils.isEmpty(song_name) || TextUtils.isEmpty(song_artist_name))
            return null;

        Map<String, Object> params = new HashMap<>();

        // Each name is wrapped as a one-element list holding a Pair whose first value is "0"; the
        // song, artist and album lists go under the keys s, ar and al.
        List<Pair<String, String>> song = new ArrayList<>();
        song.add(new Pair<>("0", song_name));
        params.put("s", song);

        List<Pair<String, String>> artist = new ArrayList<>();
        artist.add(new Pair<>("0", song_artist_name));
        params.put("ar", artist);
        // Only a null album name leaves al out. An empty string is still sent, because this test
        // does not use TextUtils.isEmpty.
        if (album_name != null) {
            List<Pair<String, String>> album = new ArrayList<>();
            album.add(new Pair<>("0", album_name));
            params.put("al", album);
        }
        // The remote method Songs.matchSong is called synchronously on the caller's thread with
        // the parameters built above.
        ApiResponse response = musicManager.queryMusic("Songs.matchSong", params);
        if (isResponseValid(response)) {
            List<OnlineSong> list = JsonUtils.parseList(response.getData(), new GsonParser<>(OnlineSong.class));
            // The list counts as a match only when its first entry has a positive song ID. For
            // example, a reply whose first song has ID 0 makes the method return null even if
            // later entries have real IDs.
            if (list.size() > 0 && list.get(0).getSongId() > 0)
                return list;
            else
                return null;
        } else
            return null;
    }

    /**
     * Runs in two stages: the recommendation request starts on a new thread, and a non-empty
     * result is then passed to getSongDetail, which starts a further thread for the details
     * request. The callback finally receives the detailed songs rather than the first list.
     */
    @Deprecated
    public void getRecommendSongs(final OnlineSongsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes null as the parameter map, so no limit or page is sent, unlike
                // getRecommendSongsSync.
                musicManager.queryMusic("Recommend.getBackSongs", null, new ApiCallback() {
                    @Override
                    public void onResponse(int code, ApiResponse response) {
                        if (isResponseValid(code, response)) {
                            JsonElement jsonData = response.getData().getAsJsonObject().get("songs");
                            if (jsonData != null) {
                                GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                                List<OnlineSong> songs = JsonUtils.parseList(jsonData, parser);
                                // The list must be non-empty before it reaches getSongDetail,
                                // because getSongDetail removes the last character of its ID
                                // string without checking the length first.
                                if (songs != null && songs.size() > 0) {
                                    getSongDetail(songs, callback);
                                    return;
                                }
                            }
                        }
                        // Every path that did not hand off above ends here with the reply's code
                        // and a null list, including a missing songs key and an empty list.
                        callback.onResponse(code, null);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks for the first page of ten songs and discards the QueryInfo, returning only the list, or
     * null when the paged call returns null.
     */
    public List<OnlineSong> getRecommendSongsSync() {
        Pair<QueryInfo, List<OnlineSong>> result = getRecommendSongsSync(10, 1);
        return result == null ? null : result.second;
    }

    /**
     * Makes two blocking requests in turn: Recommend.getBackSongs for one page of songs, then
     * Songs.getByIds for their full details. The first list only supplies the IDs.
     */
    public Pair<QueryInfo, List<OnlineSong>> getRecommendSongsSync(int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);

        ApiResponse response = musicManager.queryMusic("Recommend.getBackSongs", params);
        if (isResponseValid(response)) {
            JsonObject object = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();

            // total_number is optional: when it is missing, the QueryInfo keeps its default result
            // count.
            JsonElement totalNumber = object.get("total_number");
            if (totalNumber != null)
                queryInfo.setResultCount(totalNumber.getAsInt());

            GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
            List<OnlineSong> songs = JsonUtils.parseList(object.get("songs"), parser);
            // If the details request is rejected, the pair still comes back with the count but
            // with null as its second value.
            return new Pair<>(queryInfo, getSongDetailSync(songs));
        } else
            return null;
    }

    /**
     * Uses LanguageType.all and otherwise behaves like the three-argument overload.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getWeekHotAlbumsSync(int pageSize, int pageIndex) {
        return getWeekHotAlbumsSync(LanguageType.all, pageSize, pageIndex);
    }

    /**
     * Sends the language enum's name() as type together with limit and page, and reads albums and
     * the optional total_number from the data object.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getWeekHotAlbumsSync(LanguageType languageType, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        params.put("type", languageType.name());

        ApiResponse response = musicManager.queryMusic("Rank.getWeekHotAlbums", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();

            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null)
                queryInfo.setResultCount(totalNumber.getAsInt());

            GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albums = JsonUtils.parseList(jsonObject.get("albums"), parser);
            return new Pair<>(queryInfo, albums);
        } else
            return null;
    }

    /**
     * Uses LanguageType.all and otherwise behaves like the three-argument overload.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getNewAlbumsSync(int pageSize, int pageIndex) {
        return getNewAlbumsSync(LanguageType.all, pageSize, pageIndex);
    }

    /**
     * Follows the same request and parse steps as getWeekHotAlbumsSync but calls Rank.getNewAlbum
     * instead.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getNewAlbumsSync(LanguageType languageType, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        params.put("type", languageType.name());

        ApiResponse response = musicManager.queryMusic("Rank.getNewAlbum", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();

            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null)
                queryInfo.setResultCount(totalNumber.getAsInt());

            GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albums = JsonUtils.parseList(jsonObject.get("albums"), parser);
            return new Pair<>(queryInfo, albums);
        } else
            return null;
    }

    /**
     * Always asks for the full description by sending full_des and description, which is the same
     * as calling the two-argument overload with true.
     */
    public OnlineAlbum getAlbumsDetailSync(long albumId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", albumId);
        params.put("full_des", true);
        params.put("description", "show");
        ApiResponse response = musicManager.queryMusic("Albums.detail", params);
        if (isResponseValid(response)) {
            GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
            return parser.parse(response.getData());
        } else
            return null;
    }

    /**
     * With showDescription false only the id is sent. The whole data element is parsed as a single
     * OnlineAlbum.
     */
    public OnlineAlbum getAlbumsDetailSync(long albumId, boolean showDescription) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", albumId);
        if (showDescription) {
            params.put("full_des", true);
            params.put("description", "show");
        }

        ApiResponse response = musicManager.queryMusic("Albums.detail", params);
        if (isResponseValid(response)) {
            GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
            return parser.parse(response.getData());
        } else
            return null;
    }

    /**
     * Artists.promotions must return a JSON array here: Gson's getAsJsonArray throws
     * IllegalStateException for any other kind of element, and nothing in this method catches it.
     */
    public List<OnlineArtist> getHotArtistsSync(int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);

        ApiResponse response = musicManager.queryMusic("Artists.promotions", params);
        if (isResponseValid(response)) {
            JsonArray jsonArray = response.getData().getAsJsonArray();
            if (jsonArray != null) {
                GsonParser<OnlineArtist> parser = new GsonParser<>(OnlineArtist.class);
                return JsonUtils.parseList(jsonArray, parser);
            }
        }
        return null;
    }

    /**
     * A HashMap keeps no order, so the order in which id, page and limit are put in has no effect
     * on the request.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> fetchAlbumsByArtistIdSync(long artistId, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);
        params.put("page", pageIndex);
        params.put("limit", pageSize);

        ApiResponse response = musicManager.queryMusic("Artists.albums", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo queryInfo = new QueryInfo();

            JsonElement totalNumber = jsonObject.get("total_number");
            if (totalNumber != null)
                queryInfo.setResultCount(totalNumber.getAsInt());

            GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albums = JsonUtils.parseList(jsonObject.get("albums"), parser);
            return new Pair<>(queryInfo, albums);
        } else
            return null;
    }

    /**
     * Only the artist id is sent. The songs are read from the songs member of the data object.
     */
    public List<OnlineSong> fetchSongsByArtistIdSync(long artistId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);

        ApiResponse response = musicManager.queryMusic("Artists.hotSongs", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
            return JsonUtils.parseList(jsonObject.get("songs"), parser);
        } else
            return null;
    }

    /**
     * The rank enum's name() is sent as type, and the songs are read from the data object's songs
     * member.
     */
    public List<OnlineSong> getRankSongsSync(RankType type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type.name());

        ApiResponse response = musicManager.queryMusic("Rank.Song", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
            return JsonUtils.parseList(jsonObject.get("songs"), parser);
        } else
            return null;
    }

    /**
     * Sends an empty parameter map, and the data element itself is parsed as the list of radio
     * categories.
     */
    public List<RadioCategory> fetchRadioListsSync() {
        Map<String, Object> params = new HashMap<>();

        ApiResponse response = musicManager.queryMusic("Radios.info", params);
        if (isResponseValid(response))
            return JsonUtils.parseList(response.getData(), new GsonParser<>(RadioCategory.class));
        else
            return null;
    }

    /**
     * The categoryId goes out as type and the radioId as id; the songs come from the songs member
     * of the data.
     */
    public List<OnlineSong> fetchRadioDetailSync(int categoryId, long radioId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", categoryId);
        params.put("id", radioId);

        ApiResponse response = musicManager.queryMusic("Radios.detail", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
            return JsonUtils.parseList(jsonObject.get("songs"), parser);
        } else
            return null;
    }

    /**
     * Always sends description=show, which is the same as calling the two-argument overload with
     * true.
     */
    public OnlineArtist fetchArtistDetailSync(long artistId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);
        params.put("description", "show");
        ApiResponse response = musicManager.queryMusic("Artists.detail", params);
        if (isResponseValid(response)) {
            JsonElement dataObject = response.getData();
            GsonParser<OnlineArtist> parser = new GsonParser<>(OnlineArtist.class);
            return parser.parse(dataObject);
        } else
            return null;
    }

    /**
     * With showDescription false only the id is sent. The data element is parsed whole into one
     * OnlineArtist.
     */
    public OnlineArtist fetchArtistDetailSync(long artistId, boolean showDescription) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);
        if (showDescription)
            params.put("description", "show");

        ApiResponse response = musicManager.queryMusic("Artists.detail", params);
        if (isResponseValid(response)) {
            JsonElement dataObject = response.getData();
            GsonParser<OnlineArtist> parser = new GsonParser<>(OnlineArtist.class);
            return parser.parse(dataObject);
        } else
            return null;
    }

    /**
     * Renames the reply's keys on the way out: data {"albums_count":12,"songs_count":140} becomes
     * the map {album_count=12, song_count=140}. Both keys must be present in the data for getAsInt
     * to work.
     */
    public HashMap<String, Integer> fetchArtistCountInfoSync(long artistId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", artistId);

        ApiResponse response = musicManager.queryMusic("Artists.countInfo", params);
        if (isResponseValid(response)) {
            JsonElement jsonElement = response.getData();
            if (jsonElement != null) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                HashMap<String, Integer> map = new HashMap<>();
                map.put("album_count", jsonObject.get("albums_count").getAsInt());
                map.put("song_count", jsonObject.get("songs_count").getAsInt());
                return map;
            }
        }
        return null;
    }

    /**
     * Sends keywords as key with page and limit. The artists and the optional total_number are
     * read from the data object into a QueryInfo and list pair.
     */
    public Pair<QueryInfo, List<OnlineArtist>> searchArtistsSync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("page", pageIndex);
        params.put("limit", pageSize);

        ApiResponse response = musicManager.queryMusic("Search.artists", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo info = new QueryInfo();
            JsonElement totalNum = jsonObject.get("total_number");
            if (totalNum != null)
                info.setResultCount(totalNum.getAsInt());

            GsonParser<OnlineArtist> parser = new GsonParser<>(OnlineArtist.class);
            List<OnlineArtist> objects = JsonUtils.parseList(jsonObject.get("artists"), parser);
            return new Pair<>(info, objects);
        } else
            return null;
    }

    /**
     * Follows the same pattern as searchArtistsSync, but uses Search.albums and reads the albums
     * member.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> searchAlbumsSync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("page", pageIndex);
        params.put("limit", pageSize);

        ApiResponse response = musicManager.queryMusic("Search.albums", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo info = new QueryInfo();
            JsonElement totalNum = jsonObject.get("total_number");
            if (totalNum != null)
                info.setResultCount(totalNum.getAsInt());

            GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
            List<OnlineAlbum> objects = JsonUtils.parseList(jsonObject.get("albums"), parser);
            return new Pair<>(info, objects);
        } else
            return null;
    }

    /**
     * Follows the same pattern as searchArtistsSync, but uses Search.songs and reads the songs
     * member.
     */
    public Pair<QueryInfo, List<OnlineSong>> searchSongSync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("limit", pageSize);
        params.put("page", pageIndex);

        ApiResponse response = musicManager.queryMusic("Search.songs", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo info = new QueryInfo();
            JsonElement totalNum = jsonObject.get("total_number");
            if (totalNum != null)
                info.setResultCount(totalNum.getAsInt());

            GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
            List<OnlineSong> objects = JsonUtils.parseList(jsonObject.get("songs"), parser);
            return new Pair<>(info, objects);
        } else
            return null;
    }
	
	/**
	 * Follows the same pattern as searchArtistsSync, but uses Search.collects and reads the
	 * collects member.
	 */
	public Pair<QueryInfo, List<OnlineCollect>> searchCollectsSync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("page", pageIndex);
        params.put("limit", pageSize);

        ApiResponse response = musicManager.queryMusic("Search.collects", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo info = new QueryInfo();
            JsonElement totalNum = jsonObject.get("total_number");
            if (totalNum != null)
                info.setResultCount(totalNum.getAsInt());

            GsonParser<OnlineCollect> parser = new GsonParser<>(OnlineCollect.class);
            List<OnlineCollect> objects = JsonUtils.parseList(jsonObject.get("collects"), parser);
            return new Pair<>(info, objects);
        } else
            return null;
    }
	
	/**
	 * Takes no arguments: it always asks for page 1 with a limit of 50 and type rank, so at most
	 * that one page is requested. The words come from the result member.
	 */
	public List<HotWord> fetchHotWordsSync() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 50);
        params.put("type", "rank");

        ApiResponse response = musicManager.queryMusic("Search.getMobileHotWords", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            GsonParser<HotWord> parser = new GsonParser<>(HotWord.class);
            return JsonUtils.parseList(jsonObject.get("result"), parser);
        } else
            return null;
    }

    /**
     * Sends limit and page to Collects.recommend and returns the collects with the optional
     * total_number count.
     */
    public Pair<QueryInfo, List<OnlineCollect>> getCollectsRecommendSync(int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);

        ApiResponse response = musicManager.queryMusic("Collects.recommend", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            QueryInfo info = new QueryInfo();
            JsonElement totalNum = jsonObject.get("total_number");
            if (totalNum != null)
                info.setResultCount(totalNum.getAsInt());

            GsonParser<OnlineCollect> parser = new GsonParser<>(OnlineCollect.class);
            List<OnlineCollect> objects = JsonUtils.parseList(jsonObject.get("collects"), parser);
            return new Pair<>(info, objects);
        } else
            return null;
    }

    /**
     * Always sends both tag=show and full_des=true, which is the same as calling the
     * three-argument overload with both flags set to true.
     */
    public OnlineCollect getCollectDetailSync(long collectId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", collectId);
        params.put("tag", "show");
        params.put("full_des", true);

        ApiResponse response = musicManager.queryMusic("Collects.detail", params);
        if (isResponseValid(response)) {
            GsonParser<OnlineCollect> parser = new GsonParser<>(OnlineCollect.class);
            return parser.parse(response.getData());
        } else
            return null;
    }

    /**
     * Each flag adds its own parameter. With both flags false, only the id is sent.
     */
    public OnlineCollect getCollectDetailSync(long collectId, boolean showTag, boolean showDescription) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", collectId);
        if (showTag)
            params.put("tag", "show");
        if (showDescription)
            params.put("full_des", true);

        ApiResponse response = musicManager.queryMusic("Collects.detail", params);
        if (isResponseValid(response)) {
            GsonParser<OnlineCollect> parser = new GsonParser<>(OnlineCollect.class);
            return parser.parse(response.getData());
        } else
            return null;
    }

    /**
     * The input and output must be given as different strings. Identical strings are logged and
     * refused with false before AudioTags is reached; otherwise the result of
     * AudioTags.writeFileTags is returned unchanged.
     */
    public boolean writeFileTags(String inputFile, String outputFile,
                                 Map<String, String> tags,
                                 byte[] thumbnail,
                                 String thumbnailType) {

        if (inputFile.equals(outputFile)) {
            Log.e(TAG, "output file must not be same with input file");
            return false;
        }

        return AudioTags.writeFileTags(inputFile, outputFile, tags, thumbnail, thumbnailType);
    }

    /**
     * Builds the tag map from the song, using Tag.Key enum names as the keys. The disc and track
     * numbers are turned into decimal strings, so a cd serial of 1 and a track of 7 become "1" and
     * "7".
     */
    public boolean writeFileTags(String inputFile, String outputFile, OnlineSong song, Bitmap bitmap) {
        Map<String, String> tags = new HashMap<>();
        tags.put(Tag.Key.TITLE.name(), song.getSongName());
        tags.put(Tag.Key.SINGER.name(), song.getSingers());
        tags.put(Tag.Key.ALBUM.name(), song.getAlbumName());
        tags.put(Tag.Key.ARTIST.name(), song.getArtistName());
        tags.put(Tag.Key.DISC.name(), String.valueOf(song.getCdSerial()));
        tags.put(Tag.Key.TRACK.name(), String.valueOf(song.getTrack()));

        byte[] thumbnail = null;
        // The bitmap is encoded as PNG at quality 100 and then recycled, so the caller's Bitmap
        // cannot be drawn after this call. With no bitmap the thumbnail stays null, while the type
        // is still passed as image/png.
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            thumbnail = byteArrayOutputStream.toByteArray();
            bitmap.recycle();
        }

        // Goes through the four-argument overload, so the check that input and output differ
        // applies here too.
        return writeFileTags(inputFile, outputFile, tags, thumbnail, "image/png");
    }

    /**
     * A path that does not exist is logged and gives null without calling AudioTags; otherwise the
     * tag map comes from AudioTags.readFileTags.
     */
    public Map<String, String> readFileTags(String inPath) {
        if (!new File(inPath).exists()) {
            Log.e(TAG, "readFileTags, file not exists");
            return null;
        }
        return AudioTags.readFileTags(inPath);
    }

    /**
     * Gives null for a missing file. Otherwise AudioTags decodes the embedded picture using the
     * caller's BitmapFactory.Options.
     */
    public Bitmap readAPIC(String inPath, BitmapFactory.Options bitmapOptions) {
        if (!new File(inPath).exists()) {
            Log.e(TAG, "readAPIC, file not exists");
            return null;
        }
        return AudioTags.readAPIC(inPath, bitmapOptions);
    }

    /**
     * Sends the literal type "all", which is the name of LanguageType.all, and delivers only the
     * album list without any total count.
     */
    @Deprecated
    public void getWeekHotAlbums(final int pageSize, final int pageIndex, final OnlineAlbumsCallback albumsCallback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
                    List<OnlineAlbum> albums = JsonUtils.parseList(jsonObject.get("albums"), parser);
                    albumsCallback.onResponse(code, albums);
                } else
                    albumsCallback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("limit", pageSize);
                params.put("page", pageIndex);
                params.put("type", "all");
                musicManager.queryMusic("Rank.getWeekHotAlbums", params, stub);
            }
        }.start();
    }

    /**
     * Sends only the album id, with no description flags, and delivers just the songs member of
     * the album detail rather than the album itself.
     */
    @Deprecated
    public void getAlbumsDetail(final long albumId, final OnlineSongsCallback songsCallback) {
        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    List<OnlineSong> songs = JsonUtils.parseList(jsonObject.get("songs"), parser);
                    songsCallback.onResponse(code, songs);
                } else
                    songsCallback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("id", albumId);
                musicManager.queryMusic("Albums.detail", params, stub);
            }
        }.start();
    }

    /**
     * The request is made from a new thread. An empty artist list reaches the callback as null, in
     * the same way as a failed request.
     */
    @Deprecated
    public void getHotArtists(final int pageSize, final int pageIndex, final OnlineArtistsCallback artistsCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("limit", pageSize);
                params.put("page", pageIndex);
                musicManager.queryMusic("Artists.promotions", params, new ApiCallback() {
                    @Override
                    public void onResponse(int code, ApiResponse response) {
                        if (isResponseValid(code, response)) {
                            JsonArray jsonArray = response.getData().getAsJsonArray();
                            if (jsonArray != null) {
                                GsonParser<OnlineArtist> parser = new GsonParser<>(OnlineArtist.class);
                                List<OnlineArtist> objects = JsonUtils.parseList(jsonArray, parser);
                                if (objects != null && objects.size() > 0) {
                                    artistsCallback.onResponse(code, objects);
                                    return;
                                }
                            }
                        }
                        artistsCallback.onResponse(code, null);
                    }
                });
            }
        }).start();
    }

    /**
     * Streams the Artists.wordbook reply with the fastjson JSONReader instead of Gson and collects
     * the artists into a list. Every local failure reports code 1 with null; success reports code
     * 0 with the list.
     */
    @Deprecated
    public void getArtists(final ArtistRegion region, final OnlineArtistsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("type", region.name());
                // getResponseStream hands back the raw body, and a null stream is reported with
                // code 1 at the end without any parsing.
                InputStream inputStream = musicManager.getResponseStream("Artists.wordbook", params);
                if (inputStream != null) {
                    List<OnlineArtist> artists = new ArrayList<>();
                    try {
                        JSONReader reader = new JSONReader(new InputStreamReader(inputStream));
                        reader.startObject();
                        while (reader.hasNext()) {
                            // Each check reads the next token from the stream
                            if ("status".equals(reader.readString()) && !"ok".equals(reader.readString())) {
                                callback.onResponse(1, null);
                                return;
                            }

                            // When the next token is data, the array that follows is read element
                            // by element into OnlineArtist objects through readObject.
                            if ("data".equals(reader.readString())) {
                                reader.startArray();
                                while (reader.hasNext())
                                    artists.add(reader.readObject(OnlineArtist.class));
                                reader.endArray();
                            }

                            // For an err key, the value that follows is read and discarded.
                            if ("err".equals(reader.readString()))
                                reader.readString();
                        }
                        reader.endObject();

                        reader.close();
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onResponse(1, null);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResponse(1, null);
                        return;
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The code 0 is set here by this method rather than taken from the server,
                    // because the streamed path has no reply code to forward.
                    callback.onResponse(0, artists);
                } else
                    callback.onResponse(1, null);
            }
        }).start();
    }

    /**
     * Callers must pass a non-empty list: with no songs the builder is empty and the deleteCharAt
     * call below throws StringIndexOutOfBoundsException. getRecommendSongs only calls this method
     * after checking the size.
     */
    @Deprecated
    private void getSongDetail(final List<OnlineSong> list, final OnlineSongsCallback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                for (OnlineSong song : list)
                    sb.append(song.getSongId()).append(",");
                // For song IDs 101 and 202 the loop builds "101,202,", and removing the last
                // character leaves "101,202" to send as ids.
                sb.deleteCharAt(sb.length() - 1);

                Map<String, Object> params = new HashMap<>();
                params.put("ids", sb.toString());
                // The callback receives the detailed songs from the songs member, not the list
                // that was passed in.
                musicManager.queryMusic("Songs.getByIds", params, new ApiCallback() {
                    @Override
                    public void onResponse(int code, ApiResponse response) {
                        if (isResponseValid(code, response)) {
                            JsonElement jsonData = response.getData().getAsJsonObject().get("songs");
                            if (jsonData != null) {
                                GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                                callback.onResponse(code, JsonUtils.parseList(jsonData, parser));
                            } else
                                callback.onResponse(code, null);
                        } else
                            callback.onResponse(code, null);
                    }
                });
            }
        }).start();
    }

    /**
     * The precondition check runs on the caller's thread. For a null song or a missing or blank
     * lyric path, the callback fires with code 1 before this method returns. Otherwise the lyric
     * text is fetched on a new thread and delivered with code 0, or code 1 on an IOException.
     */
    @Deprecated
    public void getLrc(final OnlineSong song, final StringCallback callback) {

        if (song == null || song.getLyricFile() == null || TextUtils.isEmpty(song.getLyricFile().trim())) {
            Log.e(TAG, "getLrc: empty song or empty lyric file path.");
            callback.onResponse(1, null);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is read from the song again on the new thread, after the check made on
                // the caller's thread.
                String path = song.getLyricFile().trim();

                if (!TextUtils.isEmpty(path)) {
                    try {
                        // new URL throws MalformedURLException for a path it cannot parse; that
                        // class extends IOException, so a bad path reaches the same catch and ends
                        // with code 1.
                        String lyric = HttpUtils.doGet(new URL(path));
                        callback.onResponse(0, lyric);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                callback.onResponse(1, null);
            }
        }).start();
    }

    /**
     * Code 0 is passed on success; the success branch runs only when code is already 0, so this is
     * the same as forwarding code.
     */
    @Deprecated
    public void getRankSongs(final RankType type, final OnlineSongsCallback songsCallback) {
        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    List<OnlineSong> songs = JsonUtils.parseList(jsonObject.get("songs"), parser);
                    songsCallback.onResponse(0, songs);
                } else
                    songsCallback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("type", type.name());
                musicManager.queryMusic("Rank.Song", params, stub);
            }
        }.start();
    }

    /**
     * Looks up songs by name, then fetches the lyric of the first match through getLrc. Unlike
     * findSongByNameSync, the artist is optional here and no album is sent.
     */
    @Deprecated
    public void getLrcByName(final String song_name, final String song_artist_name, final StringCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonElement jsonElement = response.getData();
                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    // Only the first match, if any, is used. Its lyric is fetched through getLrc,
                    // which starts yet another thread.
                    JsonArray matches = jsonElement.getAsJsonArray();
                    OnlineSong song = matches.size() > 0 ? parser.parse(matches.get(0)) : null;
                    // Only a match whose lyric path is non-null is passed on; getLrc then turns a
                    // blank path into code 1 itself.
                    if (song != null && song.getLyricFile() != null) {
                        getLrc(song, callback);
                        return;
                    }
                }
                callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            @TargetApi(Build.VERSION_CODES.ECLAIR)
            public void run() {
                Map<String, Object> params = new HashMap<>();

                List<Pair<String, String>> song = new ArrayList<>();
                song.add(new Pair<>("0", song_name));
                params.put("s", song);

                // An empty or null artist name leaves ar out, so the match uses the song name
                // alone.
                if (!TextUtils.isEmpty(song_artist_name)) {
                    List<Pair<String, String>> artist = new ArrayList<>();
                    artist.add(new Pair<>("0", song_artist_name));
                    params.put("ar", artist);
                }

                params.put("type", 2);

                musicManager.queryMusic("Songs.matchSong", params, stub);
            }
        }.start();
    }

    /**
     * The work is chained across threads: this method starts one thread, findSongById starts
     * another to send the request, and the lyric download runs inside the callback, on whatever
     * thread queryMusic uses to call it.
     */
    @Deprecated
    public void getLrcBySongId(final long song_id, final StringCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                findSongById(song_id, new OnlineSongCallback() {
                    @Override
                    public void onResponse(int code, OnlineSong song) {
                        // Both tests are needed, because findSongById delivers a new OnlineSong
                        // rather than null when it fails.
                        if (code == 0 && song != null) {
                            String path = song.getLyricFile() == null ? null : song.getLyricFile().trim();
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    // MalformedURLException extends IOException, so an unparsable
                                    // lyric path is handled by the same catch.
                                    String lyric = HttpUtils.doGet(new URL(path));
                                    callback.onResponse(code, lyric);
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // When the lookup succeeded but the song has no lyric path or the download
                        // failed, code is still 0 here and the lyric is null, so callers must test
                        // the lyric as well as the code.
                        callback.onResponse(code, null);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends limit and page and delivers only the collects list, without the total count that
     * getCollectsRecommendSync returns.
     */
    @Deprecated
    public void getCollectsRecommend(final int pageSize, final int pageIndex, final OnlineCollectsCallback callback) {
        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineCollect> parser = new GsonParser<>(OnlineCollect.class);
                    List<OnlineCollect> collects = JsonUtils.parseList(jsonObject.get("collects"), parser);
                    callback.onResponse(code, collects);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("limit", pageSize);
                params.put("page", pageIndex);
                musicManager.queryMusic("Collects.recommend", params, stub);
            }
        }.start();
    }

    /**
     * Sends only the collect id, with no tag or description flags, and delivers the songs member
     * instead of the collect.
     */
    @Deprecated
    public void getCollectDetail(final long collect_id, final OnlineSongsCallback callback) {
        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    List<OnlineSong> songs = JsonUtils.parseList(jsonObject.get("songs"), parser);
                    callback.onResponse(code, songs);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("id", collect_id);
                musicManager.queryMusic("Collects.detail", params, stub);
            }
        }.start();
    }

    /**
     * The overload is chosen by the callback type: this one delivers a bare song list, while the
     * SearchSongsCallback overload also delivers a QueryInfo. A literal null callback would match
     * both overloads and not compile.
     */
    @Deprecated
    public void searchSong(final String keywords, final int page_size, final int page_num, final OnlineSongsCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    callback.onResponse(code, JsonUtils.parseList(jsonObject.get("songs"), parser));
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("key", keywords);
                params.put("limit", page_size);
                params.put("page", page_num);
                musicManager.queryMusic("Search.songs", params, stub);
            }
        }.start();
    }

    /**
     * Missing total_number leaves the QueryInfo count at its default. The pair is built even when
     * the songs member is absent.
     */
    @Deprecated
    public void searchSong(final String keywords, final int page_size, final int page_num, final SearchSongsCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    QueryInfo queryInfo = new QueryInfo();

                    JsonElement totalNumber = jsonObject.get("total_number");
                    if (totalNumber != null)
                        queryInfo.setResultCount(totalNumber.getAsInt());

                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    List<OnlineSong> songs = JsonUtils.parseList(jsonObject.get("songs"), parser);
                    callback.onResponse(code, new Pair<>(queryInfo, songs));
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("key", keywords);
                params.put("limit", page_size);
                params.put("page", page_num);
                musicManager.queryMusic("Search.songs", params, stub);
            }
        }.start();
    }

    /**
     * Delivers only the artist list; the SearchArtistsCallback overload also delivers the total in
     * a QueryInfo.
     */
    @Deprecated
    public void searchArtists(final String keywords, final int pageSize, final int pageIndex, final OnlineArtistsCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineArtist> parser = new GsonParser<>(OnlineArtist.class);
                    List<OnlineArtist> artists = JsonUtils.parseList(jsonObject.get("artists"), parser);
                    callback.onResponse(code, artists);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("key", keywords);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                musicManager.queryMusic("Search.artists", params, stub);
            }
        }.start();
    }

    /**
     * This overload wraps the optional total_number and the artists in a Pair for the callback.
     */
    @Deprecated
    public void searchArtists(final String keywords, final int pageSize, final int pageIndex, final SearchArtistsCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    QueryInfo queryInfo = new QueryInfo();

                    JsonElement totalNumber = jsonObject.get("total_number");
                    if (totalNumber != null)
                        queryInfo.setResultCount(totalNumber.getAsInt());

                    GsonParser<OnlineArtist> parser = new GsonParser<>(OnlineArtist.class);
                    List<OnlineArtist> artists = JsonUtils.parseList(jsonObject.get("artists"), parser);
                    callback.onResponse(code, new Pair<>(queryInfo, artists));
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("key", keywords);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                musicManager.queryMusic("Search.artists", params, stub);
            }
        }.start();
    }

    /**
     * Delivers only the album list; the SearchAlbumsCallback overload also delivers the total in a
     * QueryInfo.
     */
    @Deprecated
    public void searchAlbums(final String keywords, final int pageSize, final int pageIndex, final OnlineAlbumsCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
                    List<OnlineAlbum> albums = JsonUtils.parseList(jsonObject.get("albums"), parser);
                    callback.onResponse(code, albums);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("key", keywords);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                musicManager.queryMusic("Search.albums", params, stub);
            }
        }.start();
    }

    /**
     * This overload wraps the optional total_number and the albums in a Pair for the callback.
     */
    @Deprecated
    public void searchAlbums(final String keywords, final int pageSize, final int pageIndex, final SearchAlbumsCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    QueryInfo queryInfo = new QueryInfo();

                    JsonElement totalNumber = jsonObject.get("total_number");
                    if (totalNumber != null)
                        queryInfo.setResultCount(totalNumber.getAsInt());

                    GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);
                    List<OnlineAlbum> albums = JsonUtils.parseList(jsonObject.get("albums"), parser);
                    callback.onResponse(code, new Pair<>(queryInfo, albums));
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("key", keywords);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                musicManager.queryMusic("Search.albums", params, stub);
            }
        }.start();
    }

    /**
     * Delivers only the collect list; the SearchCollectsCallback overload also delivers the total
     * in a QueryInfo.
     */
    @Deprecated
    public void searchCollects(final String keywords, final int pageSize, final int pageIndex, final OnlineCollectsCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineCollect> parser = new GsonParser<>(OnlineCollect.class);
                    List<OnlineCollect> collects = JsonUtils.parseList(jsonObject.get("collects"), parser);
                    callback.onResponse(code, collects);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("key", keywords);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                musicManager.queryMusic("Search.collects", params, stub);
            }
        }.start();
    }

    /**
     * This overload wraps the optional total_number and the collects in a Pair for the callback.
     */
    @Deprecated
    public void searchCollects(final String keywords, final int pageSize, final int pageIndex, final SearchCollectsCallback callback) {

        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    QueryInfo queryInfo = new QueryInfo();

                    JsonElement totalNumber = jsonObject.get("total_number");
                    if (totalNumber != null)
                        queryInfo.setResultCount(totalNumber.getAsInt());

                    GsonParser<OnlineCollect> parser = new GsonParser<>(OnlineCollect.class);
                    List<OnlineCollect> collects = JsonUtils.parseList(jsonObject.get("collects"), parser);
                    callback.onResponse(code, new Pair<>(queryInfo, collects));
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("key", keywords);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                musicManager.queryMusic("Search.collects", params, stub);
            }
        }.start();
    }

    /**
     * A pure alias that delegates to fetchHotWords with the same callback.
     */
    @Deprecated
    public void searchHotWords(OnlineHotWordsCallback callback) {
        fetchHotWords(callback);
    }

    /**
     * Uses the same fixed request as fetchHotWordsSync: page 1, limit 50, type rank, with the
     * words read from result.
     */
    @Deprecated
    public void fetchHotWords(final OnlineHotWordsCallback callback) {
        final ApiCallback stub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<HotWord> parser = new GsonParser<>(HotWord.class);
                    List<HotWord> hotWords = JsonUtils.parseList(jsonObject.get("result"), parser);
                    callback.onResponse(code, hotWords);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("page", 1);
                params.put("limit", 50);
                params.put("type", "rank");
                musicManager.queryMusic("Search.getMobileHotWords", params, stub);
            }
        }.start();
    }

    /**
     * Sends only the artist id, without description=show, so it matches fetchArtistDetailSync with
     * showDescription set to false, not the one-argument sync overload.
     */
    @Deprecated
    public void fetchArtistDetail(final long artistId, final OnlineArtistCallback callback) {
        final ApiCallback fetchArtistsDetailStub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonElement dataObject = response.getData();
                    GsonParser<OnlineArtist> parser = new GsonParser<>(OnlineArtist.class);
                    OnlineArtist onlineArtist = parser.parse(dataObject);
                    callback.onResponse(0, onlineArtist);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("id", artistId);
                musicManager.queryMusic("Artists.detail", params, fetchArtistsDetailStub);
            }
        }.start();
    }

    /**
     * Success reports code 0. A non-object response is logged and reported with code 1.
     */
    @Deprecated
    public void fetchAlbumsByArtistId(final long artistId, final int pageSize, final int pageIndex, final OnlineAlbumsCallback callback) {
        final ApiCallback fetchAlbumsByArtistIdStub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                // getAsJsonObject throws IllegalStateException when the data is not a JSON object.
                // That case is caught here, logged and reported with code 1.
                if (isResponseValid(code, response)) {
                    try {
                        JsonObject jsonObject = response.getData().getAsJsonObject();
                        GsonParser<OnlineAlbum> parser = new GsonParser<>(OnlineAlbum.class);

                        List<OnlineAlbum> albums = JsonUtils.parseList(jsonObject.get("albums"), parser);
                        callback.onResponse(0, albums);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        callback.onResponse(1, null);
                    }
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("id", artistId);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                musicManager.queryMusic("Artists.albums", params, fetchAlbumsByArtistIdStub);
            }
        }.start();
    }

    /**
     * Reads the songs member of the Artists.hotSongs reply and reports code 0 on success.
     */
    @Deprecated
    public void fetchSongsByArtistId(final long artistId, final OnlineSongsCallback callback) {
        final ApiCallback fetchSongStub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    List<OnlineSong> songs = JsonUtils.parseList(jsonObject.get("songs"), parser);
                    callback.onResponse(0, songs);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("id", artistId);
                musicManager.queryMusic("Artists.hotSongs", params, fetchSongStub);
            }
        }.start();
    }

    /**
     * Sends an empty map to Radios.info and parses the data element itself as the category list.
     */
    @Deprecated
    public void fetchRadioLists(final RadioCategoriesCallback callback) {
        final ApiCallback fetchRadioListStub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    GsonParser<RadioCategory> parser = new GsonParser<>(RadioCategory.class);
                    List<RadioCategory> categories = JsonUtils.parseList(response.getData(), parser);
                    callback.onResponse(0, categories);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                musicManager.queryMusic("Radios.info", params, fetchRadioListStub);
            }
        }.start();
    }

    /**
     * The categoryId is sent as type and the radioId as id, the same as in fetchRadioDetailSync.
     */
    @Deprecated
    public void fetchRadioDetail(final int categoryId, final long radioId, final OnlineSongsCallback callback) {
        final ApiCallback fetchRadioDetailStub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                    List<OnlineSong> songs = JsonUtils.parseList(jsonObject.get("songs"), parser);
                    callback.onResponse(0, songs);
                } else
                    callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("type", categoryId);
                params.put("id", radioId);
                musicManager.queryMusic("Radios.detail", params, fetchRadioDetailStub);
            }
        }.start();
    }

    /**
     * Produces the same renamed album_count and song_count map as fetchArtistCountInfoSync, but
     * delivers it through the callback.
     */
    @Deprecated
    public void fetchArtistCountInfo(final long artistId, final ArtistCountInfoCallback callback) {
        final ApiCallback fetchArtistsCountInfoStub = new ApiCallback() {
            @Override
            public void onResponse(int code, ApiResponse response) {
                if (isResponseValid(code, response)) {
                    JsonElement jsonElement = response.getData();
                    if (jsonElement != null) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        HashMap<String, Integer> map = new HashMap<>();
                        map.put("album_count", jsonObject.get("albums_count").getAsInt());
                        map.put("song_count", jsonObject.get("songs_count").getAsInt());
                        callback.onResponse(0, map);
                        return;
                    }
                }

                callback.onResponse(code, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("id", artistId);
                musicManager.queryMusic("Artists.countInfo", params, fetchArtistsCountInfoStub);
            }
        }.start();
    }

    /**
     * Used by the callback paths. A reply passes only with code 0, a non-null response and
     * non-null data; unlike the one-argument version it does not look at the status, and a JSON
     * null data element still passes.
     */
    private boolean isResponseValid(int code, ApiResponse response) {
        if (code != 0 || response == null || response.getData() == null)
            return false;
        else
            return true;
    }

    /**
     * Used by the synchronous paths. A reply passes only when it is non-null, its status equals
     * "ok" and its data is neither Java null nor a JSON null element.
     */
    private boolean isResponseValid(ApiResponse response) {
        if (response == null)
            return false;
        else {
            if (response.getStatus().equals("ok")) {
                JsonElement dataObject = response.getData();
                if (dataObject == null || dataObject.isJsonNull())
                    return false;
                else
                    return true;
            } else
                return false;
        }
    }

    /**
     * Fetches full song details for the IDs of the given songs in one blocking Songs.getByIds
     * request, returning null when the reply is rejected or has no songs member.
     */
    private List<OnlineSong> getSongDetailSync(List<OnlineSong> list) {
        // For IDs 101 and 202 the loop builds "101,202,". An empty list leaves the builder empty,
        // so an empty ids string is sent instead of an exception being thrown.
        StringBuilder sb = new StringBuilder();
        for (OnlineSong song : list)
            sb.append(song.getSongId()).append(",");
        // Drop the trailing comma
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);

        Map<String, Object> params = new HashMap<>();
        params.put("ids", sb.toString());
        ApiResponse response = musicManager.queryMusic("Songs.getByIds", params);
        if (isResponseValid(response)) {
            JsonElement jsonData = response.getData().getAsJsonObject().get("songs");
            if (jsonData != null) {
                GsonParser<OnlineSong> parser = new GsonParser<>(OnlineSong.class);
                return JsonUtils.parseList(jsonData, parser);
            } else
                return null;
        } else
            return null;
    }
}
