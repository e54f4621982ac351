/*
 * Shows a two-column grid of catalog items under a horizontal header of category chips, and keeps
 * the highlighted chip in step with the scroll position. Products and categories are requested
 * through the view model at start and on swipe-to-refresh. The products observer rebuilds the
 * adapter and the map of each category's first position, while the categories observer builds the
 * header only once. Tapping a chip highlights it and smooth-scrolls to its first item, and the
 * animation flag stops scroll callbacks from moving the highlight until the list is idle.
 */
package com.teltetia.ui.activity.florajet

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.teltetia.R
import com.teltetia.data.model.florajet.CatalogItem
import com.teltetia.data.model.florajet.Category
import com.teltetia.databinding.ActivityGiftShopBinding
import com.teltetia.ui.BaseActivity
import retrofit2.Response
import timber.log.Timber

class GiftShopActivity : BaseActivity() {

    /**
     * Id of the highlighted chip; onScrolled compares against it so the header is redrawn only
     * when the first visible item's category changes.
     */
    private var currentCategoryid: Int = 0
    /**
     * Maps category id to the adapter position of that category's first item, kept in the order
     * categories first appear in the product list; filled by the products observer and read by
     * chip clicks.
     */
    private var categSize: LinkedHashMap<Int, Int>? = null
    /**
     * Code points prefixed, by index, to the first four chip labels; later categories get no
     * emoji.
     */
    private var emojis = arrayListOf(
        0x1F33F,
        0x1F33A,
        0x1F338,
        0x1F331
    )

    /**
     * True from a chip tap until the list next reaches the idle state; while set, onScrolled
     * leaves the header alone.
     */
    private var animation = false
    private lateinit var mLayoutManager: GridLayoutManager
    private lateinit var binding: ActivityGiftShopBinding
    private var giftAdapter: GiftShopAdapter? = null

    private val viewModel =  FlorajetViewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGiftShopBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        categSize = LinkedHashMap()
        mLayoutManager = GridLayoutManager(this, 2)
        binding.giftRecycler.layoutManager = mLayoutManager
        if (giftAdapter == null) {
            giftAdapter = GiftShopAdapter(this)
        }
        binding.giftRecycler.adapter = giftAdapter

        // Re-requests both lists, but the header keeps its chips because createCateg runs only
        // while the header is empty.
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.swipeRefreshLayout.isRefreshing = true
            refreshDatas()

        }

        initObservers()
    }

    /**
     * The header child index is the one of the chip tagged with the category id, since chips are
     * built in the categories' order.
     */
    private fun findCurrentCategory(id: Int) {

        currentCategoryid = id

        // Position of the category in the header; equals the child count when not found
        var curr = 0
        // Tags were set from the category ids in createCateg; e.g. tags [3, 7, 9] and id 7 stop at
        // curr 1.
        while (curr < binding.linearheader.childCount && binding.linearheader.getChildAt(curr).tag != id) {
            curr++
        }
        // Clears every chip first; when no tag matched, getChildAt returns null, so the header is
        // left with no chip highlighted.
        initLayout()
        (binding.linearheader.getChildAt(curr) as? RelativeLayout)?.let {
            it.findViewById<TextView>(R.id.categ1text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            YoYo.with(Techniques.FadeIn)
                .duration(200)
                .repeat(0)
                .playOn(it)
            it.background = ContextCompat.getDrawable(this, R.drawable.circle_active)

        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Every menu item, not only the home arrow, goes back.
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }


    private fun initLayout() {
        for (index in 0 until binding.linearheader.childCount) {
            // Assumes every header child is the RelativeLayout root inflated from category_item;
            // any other child would fail this cast.
            val nextChild = binding.linearheader.getChildAt(index) as RelativeLayout
            nextChild.background = null
            nextChild.findViewById<TextView>(R.id.categ1text)
                .setTextColor(ContextCompat.getColor(this, R.color.primary))
        }
    }

    private fun initObservers() {
        // Adapter and map are cleared on every emission, so a failed or empty response leaves the
        // grid empty.
        viewModel.productsResult.observe(this) { response: Response<ArrayList<CatalogItem>>? ->
            binding.swipeRefreshLayout.isRefreshing = false
            giftAdapter!!.clear()
            categSize!!.clear()
            if (response != null && response.isSuccessful && response.body() != null) {
                response.body()!!.forEach { catalogItem ->

                    // Items with categoryId 0 are never shown; categSize holds the adapter
                    // position of each category's first shown item.
                    if (catalogItem.categoryId != 0) {
                        // Only the first item of a category records a position; ids [0, 5, 5, 8]
                        // give {5=0, 8=2}, since the 0 item is never added.
                        if (categSize!![catalogItem.categoryId] == null) {
                            categSize!![catalogItem.categoryId] = giftAdapter!!.items.size
                        }
                        giftAdapter!!.add(catalogItem)
                    }
                }
                giftAdapter?.notifyDataSetChanged()
            } else {
                binding.swipeRefreshLayout.isRefreshing = false
            }
            Timber.tag("getProducts()").d(categSize.toString())
        }

        viewModel.categoriesResult.observe(this) { response: Response<ArrayList<Category>>? ->
            if (response != null && response.isSuccessful && response.body() != null) {
                // Later successful responses are ignored, so changed categories only show after
                // the activity is recreated.
                if (binding.linearheader.childCount <= 0) {
                    createCateg(response.body()!!)
                }
            }
        }


        binding.giftRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle marks the end of a tap-driven smooth scroll, so scroll tracking resumes
                // from here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (animation) {
                        animation = false
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (!animation) {
                    // Returns -1 when nothing is visible; the range check below also covers
                    // positions beyond the adapter's items.
                    val firstVisibleItem: Int = mLayoutManager.findFirstVisibleItemPosition()
                    if (firstVisibleItem >= 0 && firstVisibleItem < giftAdapter!!.items.size) {
                        (giftAdapter!!.items[firstVisibleItem] as CatalogItem).categoryId.let { id ->
                            if (currentCategoryid != id) {
                                Timber.tag("onScrollListener ")
                                    .d("GiftShopActivity : changing category")
                                Timber.tag("onScrollListener")
                                    .d("First visible item : $firstVisibleItem")
                                Timber.tag("onScrollListener").d("Category ID : $id")
                                findCurrentCategory(id)
                            }
                        }
                    }
                }
            }
        })

        // Runs after both observers are registered, so the first responses reach them.
        binding.swipeRefreshLayout.isRefreshing = true
        refreshDatas()


    }

    /**
     * Two independent requests; their results reach the observers in whatever order the responses
     * arrive.
     */
    private fun refreshDatas() {
        binding.swipeRefreshLayout.isRefreshing = true
        viewModel.getProducts(this@GiftShopActivity)
        viewModel.getCategories(this@GiftShopActivity)
    }

    private fun createCateg(arrayList: java.util.ArrayList<Category>) {

        var allCategs = arrayListOf<String>()
        arrayList.forEachIndexed { index, element ->

            var inflater = layoutInflater
            var categ = inflater.inflate(R.layout.category_item, null)
            var categName = categ.findViewById<TextView>(R.id.categ1text)
            // The tag is what findCurrentCategory matches against; a null id leaves the chip
            // without a tag, so scrolling never highlights it.
            categ.tag = element.id?.toInt()

            categName.text = element.name

            if (index < emojis.size) {
                categName.text = getEmojiByUnicode(emojis[index]) + " " + categName.text
            }

            // The first chip starts highlighted and sets the current id, matching the top of the
            // list before any scroll.
            if (index == 0) {
                currentCategoryid = element.id!!.toInt()
                categName.setTextColor(ContextCompat.getColor(this, R.color.white))
                categ.background = ContextCompat.getDrawable(this, R.drawable.circle_active)
            }
            allCategs.add(categName.text.toString())

            categ.setOnClickListener { v: View ->
                initLayout()
                // Looked up at click time, so the position reflects the latest product load.
                val integer = categSize!![element.id?.toInt()]
                Timber.tag("createCategory()").d("Position on click go to %s = ", integer)
                if (integer != null) {
                    v.background = ContextCompat.getDrawable(this, R.drawable.circle_active)
                }
                (v.findViewById<TextView>(R.id.categ1text)).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                // Set before the smooth scroll starts so its onScrolled callbacks don't move the
                // highlight across the categories it passes.
                animation = true
                YoYo.with(Techniques.FadeIn)
                    .duration(200)
                    .repeat(0)
                    .playOn(v)
                // A category without products has no position to scroll to.
                if (integer != null) {
                    binding.giftRecycler.smoothScrollToPosition(integer)
                }
            }
            binding.linearheader.addView(categ)
            // Grows by one per chip, so after the loop the weight sum equals the number of
            // categories.
            var lengthBefore = index + 1
            binding.linearheader.let {
                it.weightSum = lengthBefore.toFloat()
            }
        }
    }

    companion object {
         /**
          * Character.toChars yields two chars, a surrogate pair, for code points above U+FFFF such
          * as those in emojis.
          */
         fun getEmojiByUnicode(unicode: Int): String {
             return String(Character.toChars(unicode))
         }
     }
}
