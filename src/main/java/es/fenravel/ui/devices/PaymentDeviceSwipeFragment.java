/*
 * Displays one device image in a swipeable page, loaded with Glide from either a URL or a local
 * drawable resource given through one of two build overloads. onCreate reads the arguments,
 * preferring the URL, and finishes the host activity when there are no arguments or neither value
 * is present. onViewCreated then loads whichever source was found.
 */
package es.fenravel.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import es.fenravel.R;

public class PaymentDeviceSwipeFragment extends Fragment {

    private static final String LOCAL_RES_INTENT_KEY = "local_res";
    private String url;
    private int localRes;

    public static PaymentDeviceSwipeFragment build(String url){
        Bundle bundle = new Bundle();
        bundle.putString("data_key", url);

        PaymentDeviceSwipeFragment fragment = new PaymentDeviceSwipeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PaymentDeviceSwipeFragment build(int localRes){
        Bundle bundle = new Bundle();
        bundle.putInt(LOCAL_RES_INTENT_KEY, localRes);

        PaymentDeviceSwipeFragment fragment = new PaymentDeviceSwipeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            closeActivity();
            return;
        }

        this.url = arguments.getString("data_key");
        if (url == null) {
            // -1 marks a missing resource id, so only an explicitly packed id passes. When a URL
            // is present, localRes keeps its field default of 0 and is never read.
            this.localRes = arguments.getInt(LOCAL_RES_INTENT_KEY, -1);
            if (localRes == -1) {
                closeActivity();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_swipe_payment_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView deviceIv = view.findViewById(R.id.device_iv);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(deviceIv).load(url).into(deviceIv);
        } else if (localRes != -1) {
            Glide.with(deviceIv).load(localRes).into(deviceIv);
        }
    }

    /**
     * Finishes the host only while attached, since getActivity is null otherwise.
     */
    private void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
