/*
 * Holds a list of cube popup items, each with an id, a numeric type, a name, an imageUrl, a
 * padImageUrl and a jumpUrl.
 */
package com.syvatra.ministar.home.bean;

import com.evlatro.common.bean.BaseBean;

import java.util.List;

public class CubePopupConfig extends BaseBean {

    public List<CubeItem> list;

    public class CubeItem extends BaseBean {

        public String id;

        public int type;

        public String name;

        public String imageUrl;

        public String padImageUrl;

        public String jumpUrl;
    }
}
