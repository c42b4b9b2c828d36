package adapters;

import android.view.View;

import com.galbemex.uniplugin_launcher.LoadingView;
import com.galbemex.uniplugin_launcher.ListItemContracts.ItemViewParams;
import com.galbemex.uniplugin_launcher.ListItemContracts.ItemViewProvider;

public class AppItemViewProvider  implements ItemViewProvider {
    @Override
    public View getView(ItemViewParams params, View convertView, int status) {
        // Reuses convertView only when it is already a LoadingView. Otherwise a new one is built
        // from the params.
        LoadingView loadingView = convertView instanceof LoadingView ? (LoadingView) convertView : null;
        if (loadingView == null) {
            loadingView = new LoadingView(params.getContext(), params.getRetryTask());
        }
        loadingView.setStatus(status);
        // Text is hidden only when the style equals "hide_loading_status_msg" exactly.
        loadingView.setTextVisible(!"hide_loading_status_msg".equals(params.getStyle()));
        return loadingView;
    }
}
