/*
 * Lists in-app purchase products in a RecyclerView, each row showing title, description, a fixed
 * image, and either the price or a purchased label. The list passed at construction is held by
 * reference, and updateData flips one item's purchased flag in that list and redraws every row, so
 * a finished purchase shows as bought without rebuilding the adapter.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.model.ProductModel;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.RowViewHolder> {

    private Context context;
    private ArrayList<ProductModel> products ;

    public ProductListAdapter( Context context,ArrayList<ProductModel> products)
    {
        this.context=context;
        this.products=products;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inapp_purchase_list_row, null);
        RowViewHolder rowViewHolder = new RowViewHolder(itemLayoutView);
        return rowViewHolder;
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView desc;
        TextView price;
        ImageView image;

        public RowViewHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.inapp_title);
            desc= (TextView) itemView.findViewById(R.id.inapp_desc);
            price=(TextView) itemView.findViewById(R.id.inapp_price);
            image=(ImageView) itemView.findViewById(R.id.inapp_img);
        }
    }

    @Override
    public void onBindViewHolder(ProductListAdapter.RowViewHolder holder, int position) {
      ProductModel productModel=products.get(position);
      holder.title.setText(productModel.getTitle());
      holder.desc.setText(productModel.getDesc());
      // Purchased items show the localized purchased text in the price slot in place of the price
      // string.
      if(productModel.isPurchased()){
          holder.price.setText(context.getResources().getString(R.string.purchased));
      }
      else
      {
      holder.price.setText(productModel.getPrice());
      }
        holder.image.setImageResource(R.drawable.inapp_buy_swings);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }
    /**
     * index must lie within the list, or ArrayList.get throws IndexOutOfBoundsException; the flag
     * is written into the shared model object, so the caller's list sees the change too.
     */
    public  void updateData(int index,boolean isPurchased){
        (products.get(index)).setIsPurchased(isPurchased);
        notifyDataSetChanged();
    }
}
