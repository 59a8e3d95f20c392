/*
 * List entry of fixed view type 6 that stores the caller's AdvBanner list reference directly.
 */
package com.baidu.miaoda.model.list;

import com.baidu.apifinal.model.AdvBanner;

import java.util.List;

public class AdBannerItem extends ListItemBase {
    public AdBannerItem(List<AdvBanner> banners) {
        super(6);
        this.banners = banners;
    }

    public List<AdvBanner> banners;
}
