/*
 * Holds a URI-scheme classifier enum and a main that inserts thousands separators into a fixed
 * digit string.
 */
package ui;

import java.util.Locale;

public class Ceshi {
	public static enum leixing {

	    HTTP("http://"),

	    MOREN("moren://"),

	    UNKNOWN(""), ;//未知

	    private String uriPrefix;

	    leixing(String scheme) {
	        this.uriPrefix = scheme;
	        
	    }

	    /** 
	     * 可以使用此方法进行根据图片URI特征判断传入图片URI所属类型。
	     * 
	     * @param uri - 图片的URI
	     * @return 传入图片URI所属的类型，无法判断时为UNKNOWN
	     */
	    public static leixing ofUri(String uri) {
	    	
	        if (uri != null) {
	            // Order matters: UNKNOWN's empty prefix matches every string, so being last makes
	            // it the fallback.
	            for (leixing s : values())
	                if (s.belongsTo(uri)) {	
	                    return s;
	                }
	        }
	        return UNKNOWN;
	    }

	    private boolean belongsTo(String uri) {
	        return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
	    }
	}
	
	public static void main(String[] args) {
		//格式化字符串 三位一逗号
		String jiage ="5000000000000000";
		StringBuffer str =new StringBuffer(jiage);
		int asd = jiage.length();
		int cishu=1;
	
		// Commas are inserted right to left, so earlier indices stay valid; 16 digits get commas
		// at 13, 10, 7, 4 and 1, giving "5,000,000,000,000,000".
		while (asd-3>0)
		{
			asd  =asd-3;
			str.insert(jiage.length()-cishu*3, ",");
			cishu++;
			
		}
		System.out.println("爱的"+str.toString());
	}

}
