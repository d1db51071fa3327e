/*
 * Home-screen widget that shows up to three bookshelf books, each with its cover, its name and a
 * tap that opens BookInfoActivity with the book id. It also has two buttons that open ActivityMain
 * with a fromWidgetToTab extra. On each update, and on a WIDGET_ACTION_NAME broadcast,
 * processBookshelfData first rebuilds bookList from the database in the sort order saved in
 * preferences. drawView then builds RemoteViews for every widget id from the first three entries.
 * bookList, cacheBookList, positionTag and realmResults are instance state shared by these steps,
 * so the rebuild must finish before drawing.
 */
package com.beltebex.six.view.desktop_widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.beltebex.six.R;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.main.ActivityMain;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.realm.RealmResults;

import java.util.ArrayList;

public class DesktopAppWidgetProvider extends AppWidgetProvider {
    /**
     * Books shown by the widget, in display order; only indices 0 to 2 are drawn.
     */
    public ArrayList<BookshelfEntity> bookList = new ArrayList<>();
    /**
     * Scratch list reused while sorting; its contents are copied into bookList before it is
     * cleared.
     */
    ArrayList<BookshelfEntity> cacheBookList = new ArrayList<>();
    /**
     * Maps a bookList index to the label of the section starting there: "★" for top books, a
     * prefix string, or "0-9". It is filled only by the alphabetical rebuild.
     */
    SparseArray<String> positionTag = new SparseArray<>(0);
    /**
     * Holds the latest query result between the fetch and the addAll that follows it.
     */
    RealmResults<BookshelfEntity> realmResults;
    /**
     * Custom action this provider listens for; sending it makes onReceive rebuild the list and
     * redraw every widget.
     */
    public static final String WIDGET_ACTION_NAME = "com.beltebex.six.desktop_widget_click_action";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Registers on the application context, so the registration lasts as long as the
        // application rather than the passed context.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(WIDGET_ACTION_NAME));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        try {
            // Any exception from unregistering, such as for a receiver that is not registered, is
            // printed and ignored.
            context.getApplicationContext().unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Must run before drawView, which reads bookList.
        processBookshelfData();
        for (int appWidgetId : appWidgetIds) {
            drawView(context, appWidgetManager, appWidgetId);
        }
    }

    private void drawView(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);
        // Each of the three slots is filled only when the list has that many books; slots past the
        // list size keep the layout's defaults.
        if (bookList.size() > 0) {
            try {
                // The cover is read straight from Fresco's main disk cache, using a key from
                // DefaultCacheKeyFactory for this URI; nothing is downloaded here.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bookList.get(0).getInfo().getCover()))
                        .build();
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
                FileBinaryResource resource = (FileBinaryResource) ((Fresco.getImagePipelineFactory().getMainFileCache()).getResource(cacheKey));
                String sourcePath = resource.getFile().getAbsolutePath();
                Bitmap myBitmap = BitmapFactory.decodeFile(sourcePath);
                remoteViews.setImageViewBitmap(R.id.book_1_cover, myBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            remoteViews.setTextViewText(R.id.book_1_name, bookList.get(0).getInfo().getName());
            Intent active = new Intent(context, BookInfoActivity.class);
            active.putExtra("book_id", bookList.get(0).getInfo().getId());
            // Request codes 0 to 4 differ per target because PendingIntents that differ only in
            // extras count as the same one, and FLAG_UPDATE_CURRENT would then overwrite one
            // book's id with another's.
            PendingIntent act = PendingIntent.getActivity(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.book_1_root, act);
        }
        if (bookList.size() > 1) {
            try {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bookList.get(1).getInfo().getCover()))
                        .build();
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
                FileBinaryResource resource = (FileBinaryResource) ((Fresco.getImagePipelineFactory().getMainFileCache()).getResource(cacheKey));
                String sourcePath = resource.getFile().getAbsolutePath();
                Bitmap myBitmap = BitmapFactory.decodeFile(sourcePath);
                remoteViews.setImageViewBitmap(R.id.book_2_cover, myBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            remoteViews.setTextViewText(R.id.book_2_name, bookList.get(1).getInfo().getName());
            Intent active = new Intent(context, BookInfoActivity.class);
            active.putExtra("book_id", bookList.get(1).getInfo().getId());
            PendingIntent act = PendingIntent.getActivity(context, 1, active, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.book_2_root, act);
        }

        if (bookList.size() > 2) {
            try {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bookList.get(2).getInfo().getCover()))
                        .build();
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
                FileBinaryResource resource = (FileBinaryResource) ((Fresco.getImagePipelineFactory().getMainFileCache()).getResource(cacheKey));
                String sourcePath = resource.getFile().getAbsolutePath();
                Bitmap myBitmap = BitmapFactory.decodeFile(sourcePath);
                remoteViews.setImageViewBitmap(R.id.book_3_cover, myBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            remoteViews.setTextViewText(R.id.book_3_name, bookList.get(2).getInfo().getName());
            Intent active = new Intent(context, BookInfoActivity.class);
            active.putExtra("book_id", bookList.get(2).getInfo().getId());
            PendingIntent act = PendingIntent.getActivity(context, 2, active, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.book_3_root, act);
        }

        Intent activeBookshelf = new Intent(context, ActivityMain.class);
        // The bookshelf button sends 1 and the discovery button sends 2; this extra is the only
        // difference between the two ActivityMain intents.
        activeBookshelf.putExtra("fromWidgetToTab", 1);
        PendingIntent actBookshelf = PendingIntent.getActivity(context, 3, activeBookshelf, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ivBookshelf, actBookshelf);

        Intent activeDiscovery = new Intent(context, ActivityMain.class);
        activeDiscovery.putExtra("fromWidgetToTab", 2);
        PendingIntent actDiscovery = PendingIntent.getActivity(context, 4, activeDiscovery, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ivDiscovery, actDiscovery);
        // Replaces the widget's entire view on each draw.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Other broadcasts are left to super.onReceive, which dispatches the standard widget
        // events to onUpdate, onEnabled and onDisabled.
        if (WIDGET_ACTION_NAME.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Collects every placed instance of this widget, because no ids are read from the
            // intent.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), DesktopAppWidgetProvider.class.getName()));
            processBookshelfData();
            for (int appWidgetId : appWidgetIds) {
                drawView(context, appWidgetManager, appWidgetId);
            }
        }
    }

    private void processBookshelfData() {
        // Without a stored token, the method returns before clearing, so bookList keeps whatever
        // it held; for a list that is still empty, the widget shows no books.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            return;
        }
        bookList.clear();
        // The sort mode comes from preferences: 2 uses the database's time order, 3 sorts by
        // views, and 1 or any other value uses the alphabetical build.
        switch (CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort")) {
            case 1:
                getDateSortByAlphabet();
                break;
            case 2:
                bookList.addAll(DBUtils.getInstance().getBookShelfByTime(1));
                break;
            case 3:
                // Top books and the rest are sorted by views separately, so every top book comes
                // before every other book; e.g. top [5, 9] and rest [40] give [9, 5, 40].
                cacheBookList.clear();
                cacheBookList.addAll(DBUtils.getInstance().getBookshelfTop(1));
                bookList.addAll(bubbleSort(cacheBookList));
                // bookList.addAll has already copied the references, so clearing the scratch list
                // leaves bookList intact.
                cacheBookList.clear();
                cacheBookList.addAll(DBUtils.getInstance().getBookshelfNotTop(1));
                bookList.addAll(bubbleSort(cacheBookList));
                break;
            default:
                getDateSortByAlphabet();
                break;
        }
    }

    /**
     * Builds bookList in sections: top books by the language's prefix strings, then by the number
     * strings, then any top book no string matched. The rest follow in the same three steps. It
     * relies on the caller having cleared bookList.
     */
    private void getDateSortByAlphabet() {
        cacheBookList.clear();
        // positionTag is reset here, so its indices always refer to the list built by this call.
        positionTag.clear();
        cacheBookList.addAll(DBUtils.getInstance().getBookshelfTop(1));
        // The language preference picks the prefix array; a missing or unlisted code falls back to
        // the English array.
        if ("en".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.ENBeginStr);
        } else if ("ru".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.RUBeginStr);
        } else if ("de".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.DEBeginStr);
        } else if ("it".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.ITBeginStr);
        } else if ("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.PTBeginStr);
        } else if ("es".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.ESBeginStr);
        } else {
            putData(true, Constants.ENBeginStr);
        }

        // Number prefixes are also passed with isTop true, so top books found this way fall under
        // the single "★" tag.
        putData(true, Constants.NUMBERBeginStr);

        // A size mismatch means some top books matched no prefix, and each is appended. E.g. with
        // 3 top books of which 2 matched, the third goes to index 2 and "★" already sits at 0.
        if (cacheBookList.size() != bookList.size()) {
            for (int j = 0; j < cacheBookList.size(); j++) {
                boolean has = false;
                for (int i = 0; i < bookList.size(); i++) {
                    // Linear scan by id for each candidate, so this check grows quadratically with
                    // the number of books.
                    if (cacheBookList.get(j).getId().equals(bookList.get(i).getId())) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    if (-1 == positionTag.indexOfValue("★")) {
                        positionTag.put(bookList.size(), "★");
                    }
                    bookList.add(cacheBookList.get(j));
                }
            }
        }

        // cacheBookList now holds top books plus the rest, which the final leftover check compares
        // with the whole bookList.
        cacheBookList.addAll(DBUtils.getInstance().getBookshelfNotTop(1));

        if ("en".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.ENBeginStr);
        } else if ("ru".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.RUBeginStr);
        } else if ("de".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.DEBeginStr);
        } else if ("it".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.ITBeginStr);
        } else if ("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.PTBeginStr);
        } else if ("es".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.ESBeginStr);
        } else {
            putData(false, Constants.ENBeginStr);
        }

        // Unlike letter sections, all digits share one "0-9" tag, placed at the index of the first
        // nonempty number query.
        for (String aNUMBERBeginStr : Constants.NUMBERBeginStr) {
            realmResults = DBUtils.getInstance().getBookshelfByAlphabet(aNUMBERBeginStr, 1);
            if (realmResults.size() > 0) {
                if (-1 == positionTag.indexOfValue("0-9")) {
                    positionTag.put(bookList.size(), "0-9");
                }
            }
            bookList.addAll(realmResults);
        }

        // Books matched by no prefix go to the end, with "0-9" tagged at the first one's index if
        // no digit section exists yet. E.g. 5 books in all with 4 listed appends the fifth at
        // index 4.
        if (cacheBookList.size() != bookList.size()) {
            for (int j = 0; j < cacheBookList.size(); j++) {
                boolean has = false;
                for (int i = 0; i < bookList.size(); i++) {
                    if (cacheBookList.get(j).getId().equals(bookList.get(i).getId())) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    if (-1 == positionTag.indexOfValue("0-9")) {
                        positionTag.put(bookList.size(), "0-9");
                    }
                    bookList.add(cacheBookList.get(j));
                }
            }
        }
    }

    /**
     * Appends one query result per prefix, in array order, recording a section start where each
     * nonempty result begins.
     */
    private void putData(boolean isTop, String[] beginResource) {
        for (String aBeginResource : beginResource) {
            if (isTop) {
                realmResults = DBUtils.getInstance().getBookshelfTopByAlphabet(aBeginResource, 1);
                if (realmResults.size() > 0) {
                    // Top books get a single "★" tag at the first nonempty result; later results
                    // add books but no tag.
                    if (-1 == positionTag.indexOfValue("★")) {
                        positionTag.put(bookList.size(), "★");
                    }
                }
            } else {
                realmResults = DBUtils.getInstance().getBookshelfByAlphabet(aBeginResource, 1);
                if (realmResults.size() > 0) {
                    // Each nonempty result for the rest gets its own tag; e.g. with 3 books
                    // already listed, index 3 maps to this prefix.
                    positionTag.put(bookList.size(), aBeginResource);
                }
            }
            // An empty result adds nothing, so a prefix with no books leaves no tag and no
            // entries.
            bookList.addAll(realmResults);
        }
    }

    /**
     * Sorts the given list in place by getAll_views, largest first, and returns the same list
     * object. Adjacent items are swapped only when the left one is strictly smaller, so equal
     * counts keep their order; e.g. [5, 9, 2] becomes [9, 5, 2] after the first pass.
     */
    public static ArrayList<BookshelfEntity> bubbleSort(ArrayList<BookshelfEntity> numbers) {
        BookshelfEntity temp;
        int size = numbers.size();
        // Pass i moves the smallest remaining value to index size-1-i, so the inner range shrinks
        // by one each pass; lists of size 0 or 1 skip the loop.
        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < (size - 1 - i); j++) {
                if (Integer.valueOf(numbers.get(j).getInfo().getAll_views()) < Integer.valueOf(numbers.get(j + 1).getInfo().getAll_views())) {
                    //swap the elements!
                    temp = numbers.get(j);
                    numbers.set(j, numbers.get(j + 1));
                    numbers.set(j + 1, temp);
                }
            }
        }
        return numbers;
    }
}
