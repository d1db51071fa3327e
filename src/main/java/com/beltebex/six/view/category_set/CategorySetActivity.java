/*
 * Lets the user choose whether novels are included and which genres they like, then saves the
 * choice. Startup builds the views and creates the presenter, which registers itself back through
 * setPresenter, then asks it for the directory. The reply replaces the list shown by
 * AdapterGenreList with a type row at index 0 and, when genres arrive, a genre row at index 1.
 * Taps come back through GenreClickListener and flip selection flags in place while selectedGenres
 * mirrors the chosen ids. The save menu item collects the flags into a request; a successful reply
 * refreshes home categories and closes the screen.
 */
package com.beltebex.six.view.category_set;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.category_set.EventBusRefreshHomeCategory;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class CategorySetActivity extends BaseActivity implements CategorySetTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, GenreClickListener {

    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdapterGenreList adapterGenreList;
    private CategorySetTaskContract.PresenterInterface presenterInterface;
    /**
     * Backing list of AdapterGenreList; rows are swapped here and each change is followed by a
     * notify call, always inside runOnUiThread or a UI callback.
     */
    private ArrayList<Object> genreDataList = new ArrayList<>();
    /**
     * These two wrapper objects are reused by every successful load rather than recreated.
     */
    private EntityWrapperType entityWrapperType = new EntityWrapperType();
    private EntityWrapperGenre entityWrapperGenre = new EntityWrapperGenre();
    /**
     * Set while a directory request is in flight so refreshes and retries don't start a second
     * one; every result branch clears it.
     */
    private boolean isLoading = false;
    /**
     * Ids of the selected genres, kept alongside the per-genre flags so onGenreClick can count
     * them.
     */
    private ArrayList<String> selectedGenres = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_set);

        initView();
        loadData();
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {

        // The presenter's constructor calls setPresenter on this activity, so presenterInterface
        // is set before loadData runs right after initView.
        new CategorySetTaskPresenter(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.category_set_title);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView genreList = findViewById(R.id.list);
        // The list starts with a single loading row so the placeholder shows until the first
        // result arrives.
        genreDataList.add(new EntityLoading());

        genreList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapterGenreList = new AdapterGenreList(genreDataList, this);
        genreList.setAdapter(adapterGenreList);

        progressDialog = new ProgressDialog(this);
        // The user can't dismiss the save dialog; only resultOfCategorySet closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
    }


    private void loadData() {

        if (!isLoading) {

            isLoading = true;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getDirectory();
        }
    }

    @Override
    public void setPresenter(CategorySetTaskContract.PresenterInterface presenter) {

        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfGetDirectory(final EntityResponseGenre response, String message, boolean isNetworkException) {

        runOnUiThread(() -> {

            swipeRefreshLayout.setRefreshing(false);

            // A null response comes from the failure or no-network callback; the list is reduced
            // to one reload row so the user can retry.
            if (response == null) {

                isLoading = false;
                genreDataList.clear();
                adapterGenreList.notifyDataSetChanged();
                genreDataList.add(new EntityReload());
                adapterGenreList.notifyDataSetChanged();

            } else {

                if ("success".equals(response.getError_code())) {

                    genreDataList.clear();
                    adapterGenreList.notifyDataSetChanged();

                    entityWrapperType.setTitle(getString(R.string.category_set_type));

                    ArrayList<EntityType> typeList = new ArrayList<>();
                    // The single type entry has key "0", which doSave looks for; an include_novel
                    // of 1 turns the switch on and any other value leaves it off.
                    typeList.add(new EntityType("0", getResources().getString(R.string.category_set_novel), (1 == response.getInclude_novel())));
                    entityWrapperType.setList(typeList);

                    genreDataList.add(entityWrapperType);

                    if (response.getList() != null) {

                        entityWrapperGenre.setTitle(getString(R.string.directory_genres));
                        entityWrapperGenre.setList(response.getList());
                        selectedGenres.clear();
                        // category_love is a comma-separated id list; e.g. "2,5" preselects the
                        // genres whose ids are "2" and "5" and leaves the rest unselected.
                        selectedGenres.addAll(Arrays.asList(response.getCategory_love().split(",")));
                        for (EntityGenre genre : entityWrapperGenre.getList())
                            genre.setSelected(selectedGenres.contains(genre.getId()));  //預設勾選

                        genreDataList.add(entityWrapperGenre);
                    }

                    adapterGenreList.notifyDataSetChanged();
                    isLoading = false;

                } else {

                    isLoading = false;
                    genreDataList.clear();
                    adapterGenreList.notifyDataSetChanged();
                    genreDataList.add(new EntityReload());
                    adapterGenreList.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void resultOfCategorySet(BaseHttpResponseEntity response, String message, boolean isNetworkException) {

        runOnUiThread(() -> {

            // The dialog closes in every case. Only an error_code of "success" tells home
            // categories to refresh and finishes the screen; otherwise the screen stays open.
            progressDialog.dismiss();
            if (response == null || !"success".equals(response.getError_code())) {
                ToastUtils.getInstance().showShortMessage(response == null ? message : response.getError_msg());
                return;
            }
            EventBus.getDefault().post(new EventBusRefreshHomeCategory());
            finish();
        });
    }

    @Override
    public void reloadGenre() {

        loadData();
    }

    @Override
    public void onGenreClick(EventGenreClick event) {

        if ("type".equals(event.getType())) {

            // The type row is always first, so index 0 holds the EntityWrapperType; the key names
            // which type entry to flip.
            EntityWrapperType data = (EntityWrapperType) genreDataList.get(0);
            data.getList().get(Integer.parseInt(event.getKey())).setSelected(!data.getList().get(Integer.parseInt(event.getKey())).isSelected());
        }

        if ("genre".equals(event.getType())) {

            // Keeps at least one genre chosen: when exactly one id is recorded and the tapped cell
            // was selected at bind time, the tap is refused with a toast.
            if (selectedGenres.size() == 1 && event.isSelected()) {

                ToastUtils.getInstance().showLongMessage(R.string.category_set_limit_one);
                return;
            }

            // The genre row is second. The flag is flipped on the same EntityGenre objects the
            // inner grid shows, and the id is then added to or removed from selectedGenres to
            // match.
            EntityWrapperGenre entityWrapperGenre = (EntityWrapperGenre) genreDataList.get(1);
            entityWrapperGenre.getList().get(Integer.parseInt(event.getKey())).setSelected(!entityWrapperGenre.getList().get(Integer.parseInt(event.getKey())).isSelected());

            if (selectedGenres.contains(entityWrapperGenre.getList().get(Integer.parseInt(event.getKey())).getId())) {

                selectedGenres.remove(entityWrapperGenre.getList().get(Integer.parseInt(event.getKey())).getId());

            } else {

                selectedGenres.add(entityWrapperGenre.getList().get(Integer.parseInt(event.getKey())).getId());
            }
        }

        // Rebinding the outer list also rebinds the genre grid, which redraws the backgrounds and
        // gives each cell a tag with its new state.
        adapterGenreList.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_category_set, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_save:
                doSave();
                break;

            // The toolbar's up arrow closes the screen without saving.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void doSave() {
        int have_novel = 0;
        StringBuilder ids = new StringBuilder();

        // Scans every row rather than fixed indexes, so when there is no genre row the request
        // simply carries no ids.
        for (Object data : genreDataList) {

            if (data instanceof EntityWrapperType) {

                for (EntityType entity : ((EntityWrapperType) data).getList()) {

                    if ("0".equals(entity.getKey())) {

                        have_novel = entity.isSelected() ? 1 : 0;
                    }
                }
            }

            if (data instanceof EntityWrapperGenre) {

                for (int i = 0; i < ((EntityWrapperGenre) data).getList().size(); i++) {

                    EntityGenre entity = ((EntityWrapperGenre) data).getList().get(i);

                    if (entity.isSelected()) {

                        ids.append(entity.getId()).append(",");
                    }
                }

                // Drops the trailing comma; e.g. selected ids 3 and 7 build "3,7," and send "3,7".
                if (ids.lastIndexOf(",") > 0) ids.deleteCharAt(ids.lastIndexOf(","));
            }
        }

        progressDialog.show();
        presenterInterface.updateSetting(have_novel, ids.toString());
    }
}
