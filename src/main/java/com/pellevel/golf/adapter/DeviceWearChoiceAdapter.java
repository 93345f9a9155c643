/*
 * Lists wearable device names as rows, each with a picture and a tick beside the row whose name
 * matches the selected name. Pictures are drawable resources loaded through SimpleDraweeView as
 * res:/ URIs. updateWearList swaps in a new name list and selection, then redraws every row.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pellevel.golf.R;

import java.util.ArrayList;

public class DeviceWearChoiceAdapter extends RecyclerView.Adapter<DeviceWearChoiceAdapter.RowViewHolder> {

  private ArrayList<String> devices;
  private Context context;
  /**
   * Set only by the constructor; updateWearList changes selectedName instead.
   */
  private String initialName = null;
  private String selectedName = null;


  public DeviceWearChoiceAdapter(Context context, ArrayList<String> wearNamesList, String initName, String selectedName) {
    this.context = context;
    devices = wearNamesList;
    initialName = initName;
    this.selectedName = selectedName;
  }

  @Override
  public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // create a new view
    View courseView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.device_selection_row, null);
    RowViewHolder vh = new RowViewHolder(courseView);
    return vh;
  }

  @Override
  public void onBindViewHolder(final RowViewHolder holder, final int position) {

    // Entries must be non-null, since switching on a null String throws NullPointerException.
    String deviceName = devices.get(position);

    holder.nameText.setText(deviceName);
    // Names other than these three cases show no image.
    switch (deviceName) {
      case "Samsung Gear S2":
        holder.deviceImage.setImageURI(Uri.parse("res:/" + R.drawable.device_gear_s2));
        break;
      case "Samsung Gear Fit2":
        holder.deviceImage.setImageURI(Uri.parse("res:/" + R.drawable.device_gear_fit2));
        break;
      case "Android Wear":
        holder.deviceImage.setImageURI(Uri.parse("res:/" + R.drawable.device_android_wear));
        break;
      default:
        // Clearing the URI keeps a recycled row from showing the previous device's picture.
        holder.deviceImage.setImageURI((Uri) null);
        break;

    }

    // With no selected name, no row is ticked.
    if (selectedName != null) {
      // The tick matches case-insensitively but the picture switch matches exactly. With selected
      // name "android wear", the Android Wear row is ticked; a row spelled "android wear" would
      // also be ticked but would get no picture.
      if (deviceName.equalsIgnoreCase(selectedName)) {
        holder.tickImage.setVisibility(View.VISIBLE);
      } else {
        holder.tickImage.setVisibility(View.GONE);
      }
    } else {
      holder.tickImage.setVisibility(View.GONE);
    }

  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return devices == null ? 0 : devices.size();
  }


  public class RowViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView deviceImage;
    TextView nameText;
    ImageView tickImage;


    public RowViewHolder(View view) {
      super(view);
      nameText = (TextView) view.findViewById(R.id.device_name);
      tickImage = (ImageView) view.findViewById(R.id.tickImg);
      deviceImage = (SimpleDraweeView) view.findViewById(R.id.device_Img);
    }
  }

  /**
   * The initName argument becomes the new selected name, and notifyDataSetChanged rebinds every
   * row so ticks and pictures follow the new list.
   */
  public void updateWearList(ArrayList<String> updatedList, String initName) {
    devices = new ArrayList<>();
    devices = updatedList;
    selectedName = initName;
    notifyDataSetChanged();
  }


}
