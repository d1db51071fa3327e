/*
 * Collects advanced-search filters (title, author, included and excluded genres, release year,
 * rating, completion) and opens ActivityAdvancedSearchResult with them as string extras. The
 * layout decides the mode: on tablet, spinners and a radio group update the filter strings
 * directly, while on phone, text rows open single-choice dialogs that set the same strings. The
 * presenter supplies the genre and year lists through resultOfGetBookSearchFilters, which fills
 * the lists the adapters already hold. The filter strings are shared state: listeners write them,
 * doSearch reads them, and doReset clears them.
 */
package com.beltebex.six.view.advanced.filter

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.initToolbar
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.entity.advanced_search.EntityResponseFilters
import com.beltebex.six.entity.category.EntityFilterItem
import com.beltebex.six.entity.directory.BookDirectoryEntity
import com.beltebex.six.view.advanced.result.ActivityAdvancedSearchResult
import com.beltebex.six.widget.GridViewForScroll

class ActivityAdvancedSearchFilter: BaseActivity(), IC.IV, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set once in initView; it decides which view ids every later method looks up.
     */
    private var isTablet = false
    /**
     * Positions chosen in the phone dialogs, passed back as the preselected item so a reopened
     * dialog shows the current choice; the tablet spinners do not update them.
     */
    private var yearIndex = 0
    private var ratingIndex = 0
    private var completedIndex = 0

    private lateinit var adapterGenres: AdapterGenre
    private lateinit var adapterYear: AdapterYear
    private lateinit var adapterRating: AdapterRating
    private lateinit var mIp: IC.IP

    /**
     * Shared by reference with adapterGenres, so entries are changed in place and the grid is
     * refreshed with notifyDataSetChanged rather than by a new adapter.
     */
    private val genresList = ArrayList<BookDirectoryEntity>()
    private val yearList = ArrayList<EntityFilterItem>()
    /**
     * Phone-only dialog labels, one per yearList entry at the same index.
     */
    private val yearsForAlert = ArrayList<String>()

    /**
     * Ids of included genres; outCategoryIds holds excluded ones, and the click cycle in
     * onItemClick keeps any id in at most one of the two.
     */
    private val selectCategoryIds = ArrayList<String>()
    private val outCategoryIds = ArrayList<String>()

    private lateinit var ratingsForAlert: Array<String>
    private lateinit var completedForAlert: Array<String>

    /**
     * Current filter values sent as extras; an empty string means that filter is unused.
     */
    private var name = ""
    private var author = ""
    private var categoryId = ""
    private var outCategoryId = ""
    private var released = ""
    private var rateStar = ""
    private var completed = ""

    /**
     * Both arrays must be loaded before initView, which builds the rating adapter and phone labels
     * from them; reading a lateinit array earlier throws.
     */
    override fun getDataFromLastView(bundle: Bundle?) {
        ratingsForAlert = resources.getStringArray(R.array.rating_array)
        completedForAlert = resources.getStringArray(R.array.completed_series)
    }

    override fun getLayout() = R.layout.activity_advanced_search_filter

    /**
     * setPresenter fills mIp, which is lateinit, so it must have been called before
     * requestServerData or onDestroy use it.
     */
    override fun initP() {
        IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initToolbar(this, findViewById<Toolbar>(R.id.custom_toolbar)!!, getString(R.string.ad_search_title), true)
        // Tablet mode is detected only by whether the inflated layout contains this container.
        if (findViewById<ConstraintLayout>(R.id.clBottomViewTablet) != null) {
            isTablet = true
        }
        if (isTablet) {
            setClicker(this, findViewById<Button>(R.id.btnSearchTablet), findViewById<Button>(R.id.btnResetTablet))

            adapterGenres = AdapterGenre(genresList)
            findViewById<GridViewForScroll>(R.id.gvGenresTablet)!!.adapter = adapterGenres
            findViewById<GridViewForScroll>(R.id.gvGenresTablet)!!.onItemClickListener = this

            adapterYear = AdapterYear(yearList)
            findViewById<Spinner>(R.id.spinnerYearTablet)?.adapter = adapterYear
            findViewById<Spinner>(R.id.spinnerYearTablet)?.onItemSelectedListener = this

            adapterRating = AdapterRating(ratingsForAlert)
            findViewById<Spinner>(R.id.spinnerRatingTablet)?.adapter = adapterRating
            findViewById<Spinner>(R.id.spinnerRatingTablet)?.onItemSelectedListener = this

            // Starting on the "either" button matches completed's initial empty value.
            findViewById<RadioGroup>(R.id.rgCompletedTablet)?.check(R.id.rbEitherTablet)
            findViewById<RadioGroup>(R.id.rgCompletedTablet)?.setOnCheckedChangeListener { group, id ->
                // The listener hands the button's view id; the completion entries go by position.
                val checkedId = group.indexOfChild(group.findViewById(id))
                // The first child means no filter; any other position takes the label at that
                // index, for example the third button gives completedForAlert[2], so the radio
                // buttons must sit in the same order as the array.
                completed = if (checkedId == 0) {
                    ""
                } else {
                    completedForAlert.getOrNull(checkedId) ?: ""
                }
            }
        } else {
            setClicker(this, findViewById<TextView>(R.id.tvGenres),
                    findViewById<TextView>(R.id.tvYear),
                    findViewById<TextView>(R.id.tvRating),
                    findViewById<TextView>(R.id.tvCompleted),
                    findViewById<Button>(R.id.btnSearch),
                    findViewById<Button>(R.id.btnReset))

            adapterGenres = AdapterGenre(genresList)
            findViewById<GridViewForScroll>(R.id.gvGenres)!!.adapter = adapterGenres
            findViewById<GridViewForScroll>(R.id.gvGenres)!!.onItemClickListener = this

            // Each row starts by showing the first entry, which the dialogs treat as "no filter".
            findViewById<TextView>(R.id.tvRatingValue)?.text = ratingsForAlert.firstOrNull()
            findViewById<TextView>(R.id.tvCompletedValue)?.text = completedForAlert.firstOrNull()
        }
    }

    override fun requestServerData() {
        mIp.getBookSearchFilters(true)
    }

    /**
     * Errors are not shown to the user.
     */
    override fun showError(errorMessage: String) = Unit

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        findViewById<ConstraintLayout>(R.id.waitView)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Replaces both lists wholesale, so a repeated result does not duplicate entries.
     */
    override fun resultOfGetBookSearchFilters(entityResponseFilters: EntityResponseFilters) {
        genresList.clear()
        genresList.addAll(entityResponseFilters.list.category_list)
        adapterGenres.notifyDataSetChanged()

        yearList.clear()
        yearList.addAll(entityResponseFilters.list.year_list)
        if (isTablet) {
            adapterYear.notifyDataSetChanged()
        } else {
            // Joins the descriptions with commas and splits them back into one label each, for
            // example "All" and "2020" give "All,2020" and then ["All", "2020"]; an empty yearList
            // yields a single empty label.
            val builder = StringBuilder()
            for ((i, item) in yearList.withIndex()) {
                builder.append(item.desc)
                if (i != yearList.size - 1) builder.append(",")
            }
            yearsForAlert.clear()
            yearsForAlert.addAll(builder.toString().split(","))
            // The first year entry is the default label, matching released being empty.
            findViewById<TextView>(R.id.tvYearValue)?.text = yearList.firstOrNull()?.desc
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow closes this screen.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Releases the presenter before the activity itself is torn down.
        mIp.destroy()
        super.onDestroy()
    }

    override fun onClick(p0: View?) {
        hideKeyboard()
        // On tablet only the two tablet buttons are registered here, so the row branches fire only
        // on phone.
        when (p0?.id) {
            R.id.tvGenres -> showGenresOptions()
            R.id.tvYear -> showYear()
            R.id.tvRating -> showRating()
            R.id.tvCompleted -> showCompleted()
            R.id.btnSearchTablet,
            R.id.btnSearch -> doSearch()
            R.id.btnResetTablet,
            R.id.btnReset -> doReset()
        }
    }

    private fun showGenresOptions() {
        // Toggles the phone genre grid and flips the arrow to match its new state.
        if (findViewById<GridViewForScroll>(R.id.gvGenres)?.visibility == View.VISIBLE) {
            findViewById<GridViewForScroll>(R.id.gvGenres)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivGenreArrow)?.setImageResource(R.drawable.ic_keyboard_arrow_down)
        } else {
            findViewById<GridViewForScroll>(R.id.gvGenres)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivGenreArrow)?.setImageResource(R.drawable.ic_keyboard_arrow_up)
        }
    }

    private fun showYear() {
        val builder = AlertDialog.Builder(this)
        builder.setSingleChoiceItems(yearsForAlert.toTypedArray(), yearIndex) { di, i ->
            released = if (i == 0) { "" } else { yearList.getOrNull(i)?.key ?: "" }
            // Stored so the next dialog opens on this choice.
            yearIndex = i
            findViewById<TextView>(R.id.tvYearValue)?.text = yearList.getOrNull(i)?.desc ?: ""
            di.dismiss()
        }.create().show()
    }

    private fun showRating() {
        val builder = AlertDialog.Builder(this)
        builder.setSingleChoiceItems(ratingsForAlert, ratingIndex) { di, i ->
            rateStar = when (i) {
                1 -> "5"
                2 -> "4"
                3 -> "3"
                4 -> "2"
                else -> ""
            }
            ratingIndex = i
            findViewById<TextView>(R.id.tvRatingValue)?.text = ratingsForAlert.getOrNull(i) ?: ""
            di.dismiss()
        }.create().show()
    }

    private fun showCompleted() {
        val builder = AlertDialog.Builder(this)
        builder.setSingleChoiceItems(completedForAlert, completedIndex) { di, i ->
            completed = if (i == 0) { "" } else { completedForAlert.getOrNull(i) ?: "" }
            completedIndex = i
            findViewById<TextView>(R.id.tvCompletedValue)?.text = completedForAlert.getOrNull(i) ?: ""
            di.dismiss()
        }.create().show()
    }

    private fun doSearch() {
        if (isTablet) {
            // Reads the text fields of whichever layout is in use; the other filters are already
            // current from their listeners.
            name = findViewById<EditText>(R.id.et_series_name_tablet)?.text.toString()
            author = findViewById<EditText>(R.id.et_author_name_tablet)?.text.toString()
        } else {
            name = findViewById<EditText>(R.id.et_series_name)?.text.toString()
            author = findViewById<EditText>(R.id.et_author_name)?.text.toString()
        }

        // Joins the ids with commas, for example ["3", "7"] gives "3,7"; an empty list gives "".
        val builderSelect = StringBuilder()
        for ((i, item) in selectCategoryIds.withIndex()) {
            builderSelect.append(item)
            if (i < selectCategoryIds.size - 1) {
                builderSelect.append(",")
            }
        }
        categoryId = builderSelect.toString()

        val builderUnselect = StringBuilder()
        for ((i, item) in outCategoryIds.withIndex()) {
            builderUnselect.append(item)
            if (i < outCategoryIds.size - 1) {
                builderUnselect.append(",")
            }
        }
        outCategoryId = builderUnselect.toString()

        // Blocks an empty search by showing a toast and staying on this screen.
        if (name.isBlank() && author.isBlank() && categoryId.isBlank() && outCategoryId.isBlank() &&
                released.isBlank() && rateStar.isBlank() && completed.isBlank()) {
            Toast.makeText(this, R.string.ad_search_least_one_filter, Toast.LENGTH_SHORT).show()
            return
        }

        // These keys are the names the result screen receives its filters under.
        val intent = Intent(this, ActivityAdvancedSearchResult::class.java)
        val bundle = Bundle()
        bundle.putString("name", name)
        bundle.putString("author", author)
        bundle.putString("categoryId", categoryId)
        bundle.putString("outCategoryId", outCategoryId)
        bundle.putString("released", released)
        bundle.putString("rateStar", rateStar)
        bundle.putString("completed", completed)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Restores every control to its first entry and clears all filter state, so a search right
     * after a reset is refused as empty.
     */
    private fun doReset() {
        if (isTablet) {
            findViewById<EditText>(R.id.et_series_name_tablet)?.setText(null)
            findViewById<EditText>(R.id.et_author_name_tablet)?.setText(null)
            findViewById<Spinner>(R.id.spinnerYearTablet)?.setSelection(0)
            findViewById<Spinner>(R.id.spinnerRatingTablet)?.setSelection(0)
            findViewById<RadioGroup>(R.id.rgCompletedTablet)?.check(R.id.rbEitherTablet)
        } else {
            findViewById<EditText>(R.id.et_series_name)?.setText(null)
            findViewById<EditText>(R.id.et_author_name)?.setText(null)
            findViewById<TextView>(R.id.tvYearValue)?.text = yearList.firstOrNull()?.desc
            findViewById<TextView>(R.id.tvRatingValue)?.text = ratingsForAlert.firstOrNull()
            findViewById<TextView>(R.id.tvCompletedValue)?.text = completedForAlert.firstOrNull()
        }
        yearIndex = 0
        ratingIndex = 0
        completedIndex = 0

        selectCategoryIds.clear()
        outCategoryIds.clear()
        // Clears the marks in place, so the grid redraws every genre as unselected.
        for (item in genresList) { item.selectStatus = 0 }
        adapterGenres.notifyDataSetChanged()

        name = ""
        author = ""
        categoryId = ""
        outCategoryId = ""
        released = ""
        rateStar = ""
        completed = ""
    }

    /**
     * Each tap moves a genre one step round the cycle of neutral, included, excluded and back,
     * moving its id between the two lists to match; a position outside genresList reads as -1 and
     * changes nothing.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        if (p0?.adapter is AdapterGenre) {
            when (genresList.getOrNull(p2)?.selectStatus ?: -1) {
                //未選擇 -> 選擇
                0 -> {
                    genresList[p2].selectStatus = 1
                    selectCategoryIds.add(genresList[p2].id)
                }
                //選擇 -> 排除選擇
                1 -> {
                    genresList[p2].selectStatus = 2
                    selectCategoryIds.remove(genresList[p2].id)
                    outCategoryIds.add(genresList[p2].id)
                }
                //排除選擇 -> 未選擇
                2 -> {
                    genresList[p2].selectStatus = 0
                    outCategoryIds.remove(genresList[p2].id)
                }
            }
            adapterGenres.notifyDataSetChanged()
        }
    }

    /**
     * An empty spinner selection clears the matching filter.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {
        when (p0?.adapter) {
            is AdapterYear -> released = ""
            is AdapterRating -> rateStar = ""
        }
    }

    /**
     * Tablet spinners use the same position rules as the phone dialogs: year position 0 means no
     * filter, and rating positions 1 to 4 map to "5" down to "2".
     */
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        if (p0?.adapter is AdapterYear) {
            released = if (p2 == 0) { "" } else { yearList.getOrNull(p2)?.key ?: "" }
        } else if (p0?.adapter is AdapterRating) {
            rateStar = when (p2) {
                1 -> "5"
                2 -> "4"
                3 -> "3"
                4 -> "2"
                else -> ""
            }
        }
    }
}
