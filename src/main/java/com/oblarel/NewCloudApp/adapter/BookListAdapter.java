/*
 * Shows a list of books in a RecyclerView, one row per book with cover, title, an
 * author/year/publisher line and summary, and tapping a row opens the detail screen for that book.
 * setData replaces the whole list and refreshes every row. Until setData is called the adapter
 * reports zero items. Rows are bound from the list object that was passed in, so later changes to
 * that list show only after a refresh.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.beans.BookInfo;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtils;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.ArrayList;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until setData is called; getItemCount treats null as an empty list.
     */
    private ArrayList<BookInfo.Book> mBookList;
    private String TAG ="BookListAdapter";

    public BookListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must be non-null, because its size is logged before it is stored. The whole
     * list is replaced and every row rebinds, with no per-item diff.
     */
    public void setData(ArrayList<BookInfo.Book> bookInfoList) {
        Logger.i(TAG,"setData#bookInfoList.size():"+bookInfoList.size());
        mBookList = bookInfoList;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Logger.i(TAG,"position:"+position);


        final BookInfo.Book book = mBookList.get(position);
        holder.tvMiddleName.setText(book.title);
        // publishDate is in seconds, so it is multiplied by 1000 for milliseconds, and the long
        // literal keeps that product from overflowing int. Example: author "A", publishDate 0 and
        // publisher "P" give "A/P", while a positive date gives "A/<year>/P".
        holder.tvMiddleVersion.setText(book.author + (book.publishDate > 0 ? "/" + DateUtils.getYear(book.publishDate*1000L) : "") + "/" + book.publisher);
        holder.tvMiddleIntro.setText(book.summary );
        // A new listener on each bind captures this row's book, so a recycled view opens the book
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipBookDetail(book.id);
            }
        });
        // Glide shows the placeholder drawable until the cover loads, and DiskCacheStrategy.ALL
        // lets it reuse the image from disk on later binds.
        Glide.with(context).load(book.pic).placeholder(R.drawable.gray_button_background).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivMiddle);
    }

    /**
     * The detail URL is the base book URL with the numeric id appended, opened with title style 2
     * and an empty title.
     */
    private void skipBookDetail(int id) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("url", Config.BookDetailUrl + id);
        intent.putExtra("titlestyle", 2);
        intent.putExtra("title", "");
        context.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        return mBookList == null ? 0 : mBookList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMiddleName;
        private TextView tvMiddleIntro;
        private final ImageView ivMiddle;
        private TextView tvMiddleVersion;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMiddle = (ImageView) itemView.findViewById(R.id.iv_middle);
            tvMiddleName = (TextView) itemView.findViewById(R.id.tv_middle_name);
            tvMiddleVersion = (TextView) itemView.findViewById(R.id.tv_middle_version);
            tvMiddleIntro = (TextView) itemView.findViewById(R.id.tv_middle_intro);
        }
    }
}
