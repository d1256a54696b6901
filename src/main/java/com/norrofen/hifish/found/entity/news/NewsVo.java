package com.norrofen.hifish.found.entity.news;

public class NewsVo {
    public String firstText;  //文本1
    public String secondText;//文本2
    public String thirdText; //文本3
    public String fourthText;//文本4
    public Integer number;//数量
}
