/*
 * Shows the list of paired devices with rename and delete actions, plus three radio buttons that
 * choose how pair requests are answered. The list is loaded from the app once, at construction,
 * into pairedDevices, and the adapter reads that field directly for its counts and rows. The
 * rename and delete dialogs hand the popover, a row position and, for rename, the edit field to
 * separate listener classes. The list is written back through savePairedDevices only on dismiss.
 * The response choice is read from shared preferences at construction and saved through
 * saveResponseType on each radio click.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CustomRadioAutoScreenOff;
import com.solvevex.android.idoccam.iDocCamApp;

import app.popover.handler.PairedDeviceCancelListener;
import app.popover.handler.PairedDeviceNoOpListener;
import app.popover.handler.PairedDeviceRemoveListener;
import app.popover.handler.PairedDeviceRenameListener;
import app.recording.BubblePopupView;

import java.util.ArrayList;

public class PairedDevicePopoverView extends BubblePopupView {

    public static final int DEFAULT_ID = 0;

    @BindView(R.id.recyclerView_paired_device)
    public RecyclerView recyclerViewPairedDevice;

    @BindView(R.id.radiobutton_ask)
    public CustomRadioAutoScreenOff radiobuttonAsk;

    @BindView(R.id.radiobutton_automatic)
    public CustomRadioAutoScreenOff radiobuttonAutomatic;

    @BindView(R.id.radiobutton_never)
    public CustomRadioAutoScreenOff radiobuttonNever;

    public ArrayList<iDocCamApp.PairedDevice> pairedDevices;

    public PairedDevicePopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_paired_device);
        ButterKnife.bind(this, getContentView());

        pairedDevices = iDocCamApp.getPairedDevices();

        // 0 = ask, 1 = automatic, 2 = never
        int responseType = iDocCamApp.appContext.getSharedPreferences("iDocCam_Pair_Response_type", Context.MODE_PRIVATE).getInt("Response_Type", 0);
        // A stored value other than 0, 1 or 2 leaves all three radios unselected.
        switch (responseType) {
            case 0:
                radiobuttonAsk.setSelected(true);
                break;
            case 1:
                radiobuttonAutomatic.setSelected(true);
                break;
            case 2:
                radiobuttonNever.setSelected(true);
                break;
        }

        recyclerViewPairedDevice.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter reads the pairedDevices field on each call rather than holding a copy of it.
        recyclerViewPairedDevice.setAdapter(new RecyclerViewAdapter(getContext()));
    }

    @Override
    public void dismiss() {
        // Saving follows every dismiss, including the back button's, so the list as it stands at
        // that moment is what gets stored.
        super.dismiss();
        iDocCamApp.savePairedDevices(pairedDevices);
    }

    @OnClick({R.id.imageButton_goback, R.id.radiobutton_ask, R.id.radiobutton_automatic, R.id.radiobutton_never})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_goback:
                dismiss();
                return;
            case R.id.radiobutton_ask:
                // Each radio first clears all three so that exactly one stays selected, then saves
                // its code, using the same 0/1/2 codes as the constructor.
                deselectAllRadios();
                radiobuttonAsk.setSelected(true);
                iDocCamApp.saveResponseType(0);
                return;
            case R.id.radiobutton_automatic:
                deselectAllRadios();
                radiobuttonAutomatic.setSelected(true);
                iDocCamApp.saveResponseType(1);
                return;
            case R.id.radiobutton_never:
                deselectAllRadios();
                radiobuttonNever.setSelected(true);
                iDocCamApp.saveResponseType(2);
                return;
        }
    }

    public final void deselectAllRadios() {
        radiobuttonAsk.clearSelection();
        radiobuttonAutomatic.clearSelection();
        radiobuttonNever.clearSelection();
    }

    /**
     * position is the adapter position taken when the delete button was clicked. Cancel and
     * Confirm go to two listener objects, and only the Confirm listener is given position.
     */
    public final void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.drawable.idoccam_icon100);
        builder.setTitle(R.string.iDocCam);
        builder.setMessage(getContext().getString(R.string.delete_alert));
        builder.setNegativeButton(R.string.Cancel, new PairedDeviceNoOpListener(this));
        builder.setPositiveButton(R.string.Confirm, new PairedDeviceRemoveListener(this, position));
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton works only after show(), because the dialog creates its buttons then; turning
        // off all caps keeps the labels in the case of their string resources.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * An inner class so it can read the popover's pairedDevices; getItemCount follows that list's
     * current size.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        public Context context;

        public RecyclerViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return pairedDevices.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_paired_device, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The OS and app views are found by id on each bind, since the holder keeps no fields
            // for them.
            iDocCamApp.PairedDevice device = pairedDevices.get(position);
            holder.textViewPairTitle.setText(device.title);
            ((TextView) holder.itemView.findViewById(R.id.textView_pair_os)).setText(device.os);
            ((TextView) holder.itemView.findViewById(R.id.textView_pair_app)).setText(device.app);
        }

        /**
         * Inner to the adapter, and through it to the popover, so its clicks can open the
         * popover's dialogs.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.textView_pair_title)
            public TextView textViewPairTitle;

            @OnClick({R.id.imageButton_rename, R.id.imageButton_delete})
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imageButton_rename:
                        // The position is read at click time, not at bind time, so it reflects the
                        // row's place after any earlier moves.
                        int position = getAdapterPosition();
                        String title = textViewPairTitle.getText().toString();
                        showEditDialog(title, position);
                        return;
                    case R.id.imageButton_delete:
                        position = getAdapterPosition();
                        showDeleteDialog(position);
                        return;
                }
            }

            public ViewHolder(View v) {
                super(v);
                // Binding here sets textViewPairTitle and the two button listeners for this row's
                // view.
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * The edit field starts with the row's displayed title. The EditText itself goes to the rename
     * listener, which can then read whatever text it holds when OK is pressed.
     */
    private void showEditDialog(String title, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.drawable.idoccam_icon100);
        builder.setTitle("Edit");
        EditText editText = new EditText(getContext());
        editText.setText(title);
        builder.setView(editText);
        builder.setNegativeButton(R.string.Cancel, new PairedDeviceCancelListener(this));
        builder.setPositiveButton(R.string.OK, new PairedDeviceRenameListener(this, position, editText));
        builder.setCancelable(true);
        builder.create().show();
    }
}
