/*
 * Scales coordinates given in a fixed virtual resolution to the device's pixel resolution, so
 * drawing code can use one layout on any screen.
 */
package com.dallaria.gamepuzzleblockc;

public class ScreenConfig { 
    public int mVirtualScreenWidth = 0; 
    public int mVirtualScreenHeight = 0; 

    public int mCardWidth = 0; 
	public int mCardHeight = 0; 

	/**
     * 해상도 
     */
    public int mScreenWidth =0; 
    public int mScreenHeight =0; 

    /**
     * 고정된 px로 접근하기 위한 method
     *  
     */
    public ScreenConfig(int s_iScreenWidth, int s_iScreenHeight, int s_VirtualScreenWidth, int s_VirtualScreenHeight){ 

         this.mScreenWidth = s_iScreenWidth; 
         this.mScreenHeight = s_iScreenHeight; 
         
         this.mVirtualScreenWidth = s_VirtualScreenWidth; 
         this.mVirtualScreenHeight = s_VirtualScreenHeight; 
         
         // Card size is a fifteenth of the virtual width, and the virtual height divided by 7.5,
         // truncated.
         mCardWidth= mVirtualScreenWidth / 15;
         mCardHeight= (int) (mVirtualScreenHeight / 7.5); 
    } 
    
    public void setSize( int s_VirtualScreenWidth, int s_VirtualScreenHeight ) 
    {      
         this.mVirtualScreenWidth = s_VirtualScreenWidth;
         this.mVirtualScreenHeight = s_VirtualScreenHeight; 

         mCardWidth= mVirtualScreenWidth / 15;
         mCardHeight= (int) (mVirtualScreenHeight / 7.5); 
    } 


	/**
	 * Integer arithmetic that truncates: with a 1080-pixel screen and 720 virtual units, getX(30)
	 * is 1080*30/720 = 45. The virtual width must be nonzero.
	 */
	public int getX(int s_iX) 
	{ 
    	return (mScreenWidth * s_iX) / mVirtualScreenWidth;  
	} 

	public int getY(int s_iY) 
	{ 
    	return (mScreenHeight * s_iY) / mVirtualScreenHeight; 
	} 
}
