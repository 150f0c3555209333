/*
 * Maps bracketed emoji tokens of the form "[SMILIER=name/]" to drawable resource ids and looks
 * them up by exact token. The static block fills one shared map once, when the class is first
 * loaded, and getImgByName reads from it. Callers that find a token in text can turn it into an
 * image resource this way. Tokens not in the map come back as -1 rather than null, so callers must
 * check for -1 before using the result as a resource id.
 */
package com.lorlazo.keyanzhushou.model;

import com.lorlazo.keyanzhushou.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Emotion implements Serializable {

	/**
	 * This map is public, static and mutable, so every caller shares the one HashMap, and anything
	 * put into it changes lookups for all of them. Keys must match the whole token, including the
	 * brackets and the trailing slash.
	 */
	public static Map<String, Integer> emojiMap = new HashMap<>();

	static{
		// Each entry pairs a token with the drawable of the same name. A repeated key would
		// overwrite the earlier id, so the last put for a token wins.
		emojiMap.put("[SMILIER=d_hehe/]",R.drawable.d_hehe);
		emojiMap.put("[SMILIER=d_xixi/]",R.drawable.d_xixi);
		emojiMap.put("[SMILIER=d_haha/]",R.drawable.d_haha);
		emojiMap.put("[SMILIER=d_aini/]",R.drawable.d_aini);
		emojiMap.put("[SMILIER=d_wabishi/]",R.drawable.d_wabishi);
		emojiMap.put("[SMILIER=d_chijing/]",R.drawable.d_chijing);
		emojiMap.put("[SMILIER=d_yun/]",R.drawable.d_yun);
		emojiMap.put("[SMILIER=d_lei/]",R.drawable.d_lei);
		emojiMap.put("[SMILIER=d_chanzui/]",R.drawable.d_chanzui);
		emojiMap.put("[SMILIER=d_zhuakuang/]",R.drawable.d_zhuakuang);
		emojiMap.put("[SMILIER=d_heng/]",R.drawable.d_heng);
		emojiMap.put("[SMILIER=d_keai/]",R.drawable.d_keai);
		emojiMap.put("[SMILIER=d_nu/]",R.drawable.d_nu);
		emojiMap.put("[SMILIER=d_han/]",R.drawable.d_han);
		emojiMap.put("[SMILIER=d_haixiu/]",R.drawable.d_haixiu);
		emojiMap.put("[SMILIER=d_shuijiao/]",R.drawable.d_shuijiao);
		emojiMap.put("[SMILIER=d_qian/]",R.drawable.d_qian);
		emojiMap.put("[SMILIER=d_touxiao/]",R.drawable.d_touxiao);
		emojiMap.put("[SMILIER=d_xiaoku/]",R.drawable.d_xiaoku);
		emojiMap.put("[SMILIER=d_ku/]",R.drawable.d_ku);
		emojiMap.put("[SMILIER=d_shuai/]",R.drawable.d_shuai);
		emojiMap.put("[SMILIER=d_bizui/]",R.drawable.d_bizui);
		emojiMap.put("[SMILIER=d_bishi/]",R.drawable.d_bishi);
		emojiMap.put("[SMILIER=d_huaxin/]",R.drawable.d_huaxin);
		emojiMap.put("[SMILIER=d_guzhang/]",R.drawable.d_guzhang);
		emojiMap.put("[SMILIER=d_beishang/]",R.drawable.d_beishang);
		emojiMap.put("[SMILIER=d_sikao/]",R.drawable.d_sikao);
		emojiMap.put("[SMILIER=d_shengbing/]",R.drawable.d_shengbing);
		emojiMap.put("[SMILIER=d_qinqin/]",R.drawable.d_qinqin);
		emojiMap.put("[SMILIER=d_numa/]",R.drawable.d_numa);
		emojiMap.put("[SMILIER=d_taikaixin/]",R.drawable.d_taikaixin);
		emojiMap.put("[SMILIER=d_landelini/]",R.drawable.d_landelini);
		emojiMap.put("[SMILIER=d_youhengheng/]",R.drawable.d_youhengheng);
		emojiMap.put("[SMILIER=d_zuohengheng/]",R.drawable.d_zuohengheng);
		emojiMap.put("[SMILIER=d_xu/]",R.drawable.d_xu);
		emojiMap.put("[SMILIER=d_weiqu/]",R.drawable.d_weiqu);
		emojiMap.put("[SMILIER=d_tu/]",R.drawable.d_tu);
		emojiMap.put("[SMILIER=d_kelian/]",R.drawable.d_kelian);
		emojiMap.put("[SMILIER=d_dahaqi/]",R.drawable.d_dahaqi);
		emojiMap.put("[SMILIER=d_jiyan/]",R.drawable.d_jiyan);
		emojiMap.put("[SMILIER=d_shiwang/]",R.drawable.d_shiwang);
		emojiMap.put("[SMILIER=d_ding/]",R.drawable.d_ding);
		emojiMap.put("[SMILIER=d_yiwen/]",R.drawable.d_yiwen);
		emojiMap.put("[SMILIER=d_kun/]",R.drawable.d_kun);
		emojiMap.put("[SMILIER=d_ganmao/]",R.drawable.d_ganmao);
		emojiMap.put("[SMILIER=d_baibai/]",R.drawable.d_baibai);
		emojiMap.put("[SMILIER=d_heixian/]",R.drawable.d_heixian);
		emojiMap.put("[SMILIER=d_yinxian/]",R.drawable.d_yinxian);
		emojiMap.put("[SMILIER=d_dalian/]",R.drawable.d_dalian);
		emojiMap.put("[SMILIER=d_shayan/]",R.drawable.d_shayan);
	}

	/**
	 * Unboxes the map's Integer, or gives -1 when there is no entry. That covers an unknown token,
	 * null, or a token with other case or spacing. For example, "[SMILIER=d_xu/]" returns
	 * R.drawable.d_xu, while "[SMILIER=d_xu]" without the slash returns -1.
	 */
	public static int getImgByName(String imgName) {
		Integer resId = emojiMap.get(imgName);
		return resId==null?-1:resId;
	}

}
