/*
 * Plain data holder with only public mutable fields and no behavior; each int and long starts at 0
 * and each String at null until a caller assigns it.
 */
package com.brirabex.magicseasaga;

public class Item {
    public int Id;
    /**
     * The only long field; every other number here is an int.
     */
    public long iDateParsed;
    public int money;
    public int fillRate;
    public int GameSessions;
    /**
     * This and the other per-level fields are Strings, so any per-level structure lives only in
     * the text that callers store.
     */
    public String moneyPerLevel;
    public int GameTime;
    public int GameTime1s;
    public int MaxLevel;
    public int MaxLevel1s;
    public int TestFPS;
    public String uid;
    public String gatesOpen;
    public String movesOnLevel;
    public String winsAndTotal;
    public String losesPerLevel;
    public String starsPerLevel;
    public String retention;
    public int installVersion;
    public int currentVersion;
    public int sawFirstLevel;
    public int firstLevelLaunched;
    public int realID;
    public String uniqueID;
    public int mapMoney;
    public String userPurchases;
    public String realPurchases;
    public int UserFPS;
    public String debugString; // переход с уровня на уровень
    public String debugString1; //на уровне ход пользователя
    public String normalValues; //значения, которые серьезны
    public String debugString2; //загрузка уровня
    public String debugString3; //история выбора уровней
    public int currentPurchases;
    public int superTries;
    public int superPercent;
    public int livesBought;
    public int movesBought;
    public int hammersBought;
    public int bucketsBought;
    public int brushesBought;
    /**
     * Twenty-four int fields, one for each suffix 0 through 23, declared in two runs (23 down to
     * 10, then 0 up to 9); code reaches them by name, so declaration order has no effect.
     */
    public int hour23, hour22, hour21, hour20, hour19;
    public int hour18, hour17, hour16, hour15, hour14;
    public int hour13, hour12, hour11, hour10;
    public int hour0, hour1, hour2, hour3, hour4;
    public int hour5, hour6, hour7, hour8, hour9;
    public String location;
    public String vkID;
    public String gender;
    public String installedApps;
    public String androidVersion;
    public String deviceModel;
    public int ScreenWidth;
    public int ScreenHeight;
}
