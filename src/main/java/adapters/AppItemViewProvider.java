package adapters;

import android.view.View;

import com.galbemex.uniplugin_launcher.LoadingView;
import com.galbemex.uniplugin_launcher.ListItemContracts.ItemViewParams;
import com.galbemex.uniplugin_launcher.ListItemContracts.ItemViewProvider;

public class AppItemViewProvider  implements ItemViewProvider {
    @Override
    public View getView(ItemViewParams itemData, View convertView, int position) {
        // Reuses convertView only when it is already a LoadingView. Otherwise a new one is built
        // from the item data.
        LoadingView loadingView = convertView instanceof LoadingView ? (LoadingView) convertView : null;
        if (loadingView == null) {
            loadingView = new LoadingView(itemData.getContext(), itemData.getData());
        }
        // The position is passed as the status.
        loadingView.setStatus(position);
        // Text is hidden only when the style equals "hide_loading_status_msg" exactly.
        loadingView.setTextVisible(!"hide_loading_status_msg".equals(itemData.getStyle()));
        return loadingView;
    }
}
