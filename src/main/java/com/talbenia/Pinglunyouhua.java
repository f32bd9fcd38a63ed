/*
 * Groups the nickname, time and content text views with the avatar image of one comment row.
 */
package com.talbenia;

import android.widget.ImageView;
import android.widget.TextView;

public class Pinglunyouhua {
     TextView nicheng,shijian,neirong;//评论者昵称，评论的时间，评论内容
     ImageView touxiang;                     //评论者的头像
}
