/*
 * Builds a mixed RecyclerView list of books from BookItem records, using five row layouts: a
 * horizontal strip of top books, a category title, a detailed book row, a compact selection row,
 * and a trailing "more" footer. setData stores the list and redraws it. getItemCount adds one slot
 * past the list for the footer, and getItemViewType maps each item's numeric type to a layout
 * constant. onCreateViewHolder and onBindViewHolder then inflate and fill the matching holder.
 * Taps start either the book-list screen or a detail screen through skipBookList and
 * skipBookDetail, and every cover image loads through setImage.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meng.d.ka.lo.R;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.oblarel.NewCloudApp.activity.BookListActivity;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.beans.BookInfo;
import com.oblarel.NewCloudApp.beans.BookItem;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.DateUtils;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.ArrayList;

/**
 * 栏目咨询适配器
 */

public class InfoBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "InfoBookAdapter";
    private Context context;
    /**
     * Backing list. It stays null until setData is called, and while it is null getItemCount
     * reports zero rows, so no other adapter method reads it.
     */
    private ArrayList<BookItem> mBookItemList;
    /**
     * View-type constants returned by getItemViewType. Values 0 to 3 match the raw BookItem.type
     * values, and More (4) is reserved for the footer, which has no item behind it.
     */
    private final int Top = 0;
    private final int Title = 1;
    private final int Middle = 2;
    private final int Selection = 3;
    private final int More = 4;//更多
    /**
     * Reused by skipBookList for each launch, while skipBookDetail builds its own local Intent.
     */
    private Intent intent;

    public InfoBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the passed list reference and redraws every row. The list must be non-null, because
     * its size is logged before it is stored.
     */
    public void setData(ArrayList<BookItem> bookInfoList) {
        Logger.i(TAG, "setData#bookInfoList.size():" + bookInfoList.size());
        mBookItemList = bookInfoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case Top:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_book_top, parent, false);
                holder = new ViewHolderTop(view);
                break;
            case Title:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_book_title, parent, false);
                holder = new ViewHolderTitle(view);
                break;
            case Middle:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_book_middle, parent, false);
                holder = new ViewHolderMiddle(view);
                break;
            case Selection:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_book_selection, parent, false);
                holder = new ViewHolderSelection(view);
                break;
            case More:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_book_more, parent, false);
                holder = new ViewHolderMore(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_book_middle, parent, false);
                holder = new ViewHolderMiddle(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.i(TAG, "position:" + position);
        // The slot one past the last item is the footer. With five items getItemCount is 6, so
        // position 5 lands here and no BookItem is read for it.
        if (position == mBookItemList.size()) {
            ViewHolderMore viewHolderMore = (ViewHolderMore) holder;
            viewHolderMore.rlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer opens the book list with category id -1 and the all-books label
                    // rather than a specific category.
                    skipBookList(-1,"全部书籍");
                }
            });
        } else {
            final BookItem bookItem = mBookItemList.get(position);
            switch (getItemViewType(position)) {
                case Top:
                    ViewHolderTop viewHolderTop = (ViewHolderTop) holder;
                    // A new layout manager and nested adapter are set on every bind, so a recycled
                    // top row always shows this item's books.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    viewHolderTop.rlwTop.setLayoutManager(mLayoutManager);
                    viewHolderTop.rlwTop.setAdapter(new BookTopAdapter((ArrayList<BookInfo.Book>) bookItem.books));
                    break;
                case Title:
                    ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    // The first row sits 30dp from the top, while title rows further down get 60dp
                    // to separate them from the section above.
                    params.topMargin = DisplayUtil.dip2px(context, position == 0 ? 30 : 60);
                    holder.itemView.setLayoutParams(params);
                    viewHolderTitle.tvMiddleTitle.setText(bookItem.categoryName);
                    viewHolderTitle.llMiddleMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              skipBookList(bookItem.categoryId,bookItem.categoryName);
                        }
                    });
                    break;
                case Middle:
                    Logger.i(TAG, "bookItem.type:" + bookItem.type + "#bookItem.book.title:" + bookItem.book.title);
                    ViewHolderMiddle viewHolderMiddle = (ViewHolderMiddle) holder;
                    viewHolderMiddle.tvMiddleName.setText(bookItem.book.title);
                    // Builds the author/year/publisher line, adding year and publisher only when
                    // an author is present. publishDate is in seconds and is multiplied by 1000
                    // before reaching DateUtils. If getYear returns 2015, author A and publisher P
                    // give A/2015/P; with no date they give A/P, and with no author the author
                    // value is shown unchanged.
                    String intro = bookItem.book.author;
                    if (!TextUtils.isEmpty(intro) && bookItem.book.publishDate > 0 && !TextUtils.isEmpty(DateUtils.getYear(bookItem.book.publishDate * 1000L))) {
                        intro = intro + "/" + DateUtils.getYear(bookItem.book.publishDate * 1000L);
                        if (!TextUtils.isEmpty(bookItem.book.publisher))
                            intro = intro + "/" + bookItem.book.publisher;
                    }else if(!TextUtils.isEmpty(intro) && !TextUtils.isEmpty(bookItem.book.publisher)) {
                            intro = intro  + "/" + bookItem.book.publisher;
                    }
                    viewHolderMiddle.tvMiddleVersion.setText(intro);
                    viewHolderMiddle.tvMiddleIntro.setText(bookItem.book.summary);
                    viewHolderMiddle.llContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           skipBookDetail(bookItem.book.id);
                        }
                    });
                    setImage(bookItem.book.pic, viewHolderMiddle.ivMiddle);
                    // The divider shows only when the next item is also a detailed row (raw type
                    // 2). The last row of a run, and a row followed by a title or by the footer,
                    // gets no line.
                    viewHolderMiddle.vLine.setVisibility(mBookItemList.size() > position + 1 && mBookItemList.get(position + 1).type==2 ? View.VISIBLE : View.GONE);
                    break;
                case Selection:
                    ViewHolderSelection viewHolderSelection = (ViewHolderSelection) holder;
                    setImage(bookItem.book.pic, viewHolderSelection.ivBottom);
                    viewHolderSelection.tvBottomName.setText(bookItem.book.title);
                    viewHolderSelection.tvBottomIntro.setText(bookItem.book.summary);
                    // Selection rows make the whole row clickable, whereas detailed rows react
                    // only on their content area.
                    viewHolderSelection.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skipBookDetail(bookItem.book.id);
                        }
                    });
                    break;

            }
        }
    }

    //书籍列表
    private void skipBookList(int categoryId,String categoryName) {
        // Passes the category id and name to BookListActivity as extras under the Constants keys.
        intent = new Intent(context, BookListActivity.class);
        intent.putExtra(Constants.BookCategoryId, categoryId);
        intent.putExtra(Constants.BookCategoryName, categoryName);
        context.startActivity(intent);
    }

    //书籍详情
    private void skipBookDetail(int bookId) {
        // The detail screen receives a URL made by appending the book id to Config.BookDetailUrl,
        // along with a title style of 2 and an empty title.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("url", Config.BookDetailUrl + bookId);
        Logger.i(TAG, "url:" + Config.BookDetailUrl + bookId);
        intent.putExtra("titlestyle", 2);
        intent.putExtra("title","");
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One extra position beyond the list holds the footer, so a non-null empty list still
        // shows the footer on its own.
        return mBookItemList == null ? 0 : mBookItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at the Middle value, and BookItem types outside 0 to 3 also map to Middle.
        int type = 2;
        if (position == mBookItemList.size()) {
            type = More;
        } else {
            switch (mBookItemList.get(position).type) {
                case 0:
                    type = Top;
                    break;
                case 1:
                    type = Title;
                    break;
                case 2:
                    type = Middle;
                    break;
                case 3:
                    type = Selection;
                    break;

                default:
                    type = Middle;
            }
        }
        return type;
    }

    class ViewHolderTop extends RecyclerView.ViewHolder {
        private RecyclerView rlwTop;

        public ViewHolderTop(View itemView) {
            super(itemView);
            rlwTop = (RecyclerView) itemView.findViewById(R.id.rlw_top);
        }
    }

    class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView tvMiddleTitle;
        private LinearLayout llMiddleMore;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            llMiddleMore = (LinearLayout) itemView.findViewById(R.id.ll_middle_more);
            tvMiddleTitle = (TextView) itemView.findViewById(R.id.tv_middle_title);
        }
    }

    class ViewHolderMiddle extends RecyclerView.ViewHolder {
        private final ImageView ivMiddle;
        private TextView tvMiddleName;
        private TextView tvMiddleVersion;
        private TextView tvMiddleIntro;
        private LinearLayout llContent;
        private final View vLine;

        public ViewHolderMiddle(View itemView) {
            super(itemView);
            ivMiddle = (ImageView) itemView.findViewById(R.id.iv_middle);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tvMiddleName = (TextView) itemView.findViewById(R.id.tv_middle_name);
            tvMiddleVersion = (TextView) itemView.findViewById(R.id.tv_middle_version);
            tvMiddleIntro = (TextView) itemView.findViewById(R.id.tv_middle_intro);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }

    class ViewHolderSelection extends RecyclerView.ViewHolder {
        private ImageView ivBottom;
        private TextView tvBottomName;
        private TextView tvBottomIntro;

        public ViewHolderSelection(View itemView) {
            super(itemView);
            ivBottom = (ImageView) itemView.findViewById(R.id.iv_bottom);
            tvBottomName = (TextView) itemView.findViewById(R.id.tv_bottom_name);
            tvBottomIntro = (TextView) itemView.findViewById(R.id.tv_bottom_intro);
        }
    }

    private class ViewHolderMore extends RecyclerView.ViewHolder {
        private final RelativeLayout rlMore;

        public ViewHolderMore(View itemView) {
            super(itemView);
            rlMore = (RelativeLayout) itemView.findViewById(R.id.rl_more);
        }
    }

    /**
     * Non-static inner adapter for the horizontal strip. It depends on the outer adapter's
     * context, setImage and skipBookDetail.
     */
    public class BookTopAdapter extends RecyclerView.Adapter<BookTopAdapter.ViewHolder> {
        private final ArrayList<BookInfo.Book> mBook;

        public BookTopAdapter(ArrayList<BookInfo.Book> book) {
            mBook = book;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_top, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first cover gets a 15dp left margin and the rest get 10dp, giving a wider inset
            // at the start of the strip.
            params.leftMargin = DisplayUtil.dip2px(context, position == 0 ? 15 : 10);
            holder.itemView.setLayoutParams(params);
            final BookInfo.Book book = mBook.get(position);
            setImage(book.pic, holder.ivBook);
            holder.tvBookName.setText(book.title);
            holder.tvBookAuthor.setText(book.author);
            // Only the cover image opens the detail screen, and the name and author text do not
            // respond to taps.
            holder.ivBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        skipBookDetail(book.id);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null book list yields an empty strip instead of failing.
            return mBook == null ? 0 : mBook.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivBook;
            private final TextView tvBookName;
            private final TextView tvBookAuthor;

            public ViewHolder(View itemView) {
                super(itemView);
                ivBook = (ImageView) itemView.findViewById(R.id.iv_book);
                tvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
                tvBookAuthor = (TextView) itemView.findViewById(R.id.tv_book_author);
            }
        }
    }

    /**
     * Loads the URL with Glide into the given view, showing the gray placeholder drawable until
     * the image arrives and caching on disk with DiskCacheStrategy.ALL.
     */
    private void setImage(String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.gray_button_background).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
