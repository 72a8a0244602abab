/*
 * Downloads one feed's JSON and parses it into a FeedResult of NewsItemData items. It fetches
 * either straight from an http URL or by trying mirror servers in turn, then posts the result to
 * the given Handler as a Message with what 169. run does the whole job on whichever thread
 * executes this Runnable and hands the result to the Handler's thread. Download and parse failures
 * never escape run; they become a one-item result titled with the error title passed to the
 * constructor.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.lannorio.newsengine.LannorioRssReaderActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FeedLoader implements Runnable {
    public final Handler handler;
    public SwipeRefreshLayout refreshLayout;
    public int feedIndex;
    public String title;

    final public String url;
    public LannorioRssReaderActivity activity = null;
    
    public FeedLoader( String feedUrl, 
    		LannorioRssReaderActivity lannorioRssReaderActivity,
    		int _feedIndex, String errorTitle, SwipeRefreshLayout _refreshLayout, Handler handler ) {
    	this.activity = lannorioRssReaderActivity;
    	feedIndex = _feedIndex;
    	title = errorTitle;
    	refreshLayout = _refreshLayout;
    	this.handler = handler;
    	url = feedUrl;
    }
    
    /**
     * Returns the body text, or throws IOException once every mirror has failed. With no fallback
     * servers the loop never runs, so it throws at once. A URL beginning with "http" is fetched
     * directly, with no mirror retry.
     */
    public String fetchUrl( String url ) throws Exception {
		String body = null;
		boolean ok = false;
		AppLogger.log( "Get URL Mirrors", url );
	 	if ( url.startsWith( "http" ) )
		{
			body = AppUtils.downloadString( activity, url );
		}
		else
		{
			// A bare name such as "abc" becomes "/f/abc", so each mirror URL is the server string
			// followed by "/f/abc". A leading slash keeps the path as given.
			if ( ! url.startsWith( "/" ) ) {
				url = "/f/" + url; 
			}
			final AppNetworkManager networkManager = AppNetworkManager.getInstance();
	 		final String[] servers = networkManager.getFallbackServers();  
	 		int i=0;
			int tries = 0;
	  		// Servers are tried in array order and the loop stops at the first success. On failure
	  		// i and tries both advance, so tries always equals the index of the server being
	  		// tried.
	  		while ( ! ok && i < servers.length ) {
	  			try {
	  				String mirrorUrl = servers[i] + url;
	  				AppLogger.log( "Get URL Mirrors", "site "+i+" trying : "+mirrorUrl );
	
	  				// L'ultimo tentativo usa un timeout piu' lungo
					if( tries == servers.length-1 ) {
						// Only the last server gets the 15000 ms timeout. Earlier servers use
						// downloadString's default.
						body = AppUtils.downloadString( activity, mirrorUrl, 15000 );
					}
					else
						body = AppUtils.downloadString( activity, mirrorUrl );
					ok = true;
				} catch ( Exception e ) {
					++i;
					AppLogger.log( "Get URL Mirrors", e.getMessage() );
				}
	  			++tries;
	  			
	  		} 				
	  		if ( ! ok )
				throw new IOException();
		}
  		
    	return body;
    }
  
    @Override
    public void run()
	{					
		String result = null;
		
		FeedResult feedResult = null;
		try
		{
			result = fetchUrl( url );
			// A null or empty body is treated like a failed fetch: the result is a one-entry feed
			// whose title and returnMessage are both the error title.
			if ( result == null || result.isEmpty() )
			{
				result = "{ \"feed\": [{\"link\": \"\", \"title\": \""+ title + "\"}], \"returnMessage\": \""+ title + "\", \"returnCode\": 0}";
			}	
			
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// Here returnMessage is empty, unlike the empty-body and out-of-memory cases, which
			// carry the title.
			result = "{ \"feed\": [{\"link\": \"\", \"title\": \""+ title + "\"}], \"returnMessage\": \"\", \"returnCode\": 0}";
		} catch ( OutOfMemoryError e1 ){
			// OutOfMemoryError is an Error, not an Exception, so the catch above does not see it
			// and it needs its own handler.
			System.gc();
			result = "{ \"feed\": [{\"link\": \"\", \"title\": \""+ title + "\"}], \"returnMessage\": \""+ title + "\", \"returnCode\": 0}";
		}
		
		try
		{		
			// Any JSON or cast failure below, including an item without title or link, jumps to
			// the catch that builds a one-item result. A single bad item therefore discards the
			// whole feed.
			JSONObject jObject = (JSONObject) new JSONTokener( result ).nextValue();
			
			feedResult = new FeedResult( jObject.getInt( "returnCode" ), jObject.getString( "returnMessage" ) );

			feedResult.feedIndex = feedIndex;
			
			JSONArray jArray = jObject.getJSONArray( "feed" );				
		    feedResult.items = new ArrayList<NewsItemData>();		
		    for (int i=0; i < jArray.length(); i++) 
		    {

		    	JSONObject obj = jArray.getJSONObject( i );
		    	
		    	Date pubDate; 
		    	// pubdate holds Unix seconds as a string, so "60" becomes Date(60000). A missing
		    	// key or the value "0" leaves the date null.
		    	if ( obj.has( "pubdate" ) && ! obj.getString( "pubdate" ).equals( "0" ) )   
		    		pubDate = new Date( Long.valueOf(  obj.getString( "pubdate" ) ) * 1000 );
		    	else
		    		pubDate = null;
		    	NewsItemData newsItem = new NewsItemData( obj.getString( "title" ), 
						obj.getString( "link" ), 
						pubDate, 
						activity.prettyTime );
		    	if ( obj.has( "img" ) )
		    		newsItem.setImage( obj.getString( "img" ) );
		    	if ( obj.has( "content" ) )
		    		newsItem.setContent( obj.getString( "content" ) );
		    	if ( obj.has( "summary" ) )
		    		newsItem.setSummary( obj.getString( "summary" ) );
		    	
		    	// La presenza di un tag feedname indica che la playlist contiene più fonti
		    	if ( obj.has( "feedname" ) )
				{
		    		newsItem.setFeedName( obj.getString( "feedname" ) );
					// One item carrying feedname sets this flag for the whole result, not just for
					// that item.
					feedResult.useSourceName = true;
				}
				// altrimenti usa il tag, se presente
				else if ( obj.has( "tag" ) )  
					newsItem.setFeedName( obj.getString( "tag" ) );
				
		    	// link alla versione mobile
		    	if ( obj.has( "mlink" ) )
		    		newsItem.ampLink = obj.getString( "mlink" );
		    	
		    	feedResult.items.add( newsItem );
		    }
		    
		}
		catch ( Exception e )
		{
			// The fallback carries the error title as its only item, with an empty link and no
			// date.
			feedResult = new FeedResult( 0, "" );
			feedResult.items = new ArrayList<NewsItemData>();				    					
		    		NewsItemData newsItem = new NewsItemData( title, "", 
		    				null, activity.prettyTime );
		    		feedResult.items.add( newsItem );			    					    					    						
		}
		
    	// Determina la data del feed, 
		Date lastDate = null;
		for ( NewsItemData item : feedResult.items ) {
			// Keeps the earliest non-null item date: items dated 10:00, 08:00 and 09:00 give
			// 08:00. Leading undated items leave it null until a dated one appears.
			if ( lastDate == null || ( item.date != null && lastDate.after( item.date ) ) )
				lastDate = item.date;
		}
		if ( lastDate == null )
			lastDate = new Date( ( new Date() ).getTime() - DateUtils.DAY_IN_MILLIS );  //se non esiste la data, impostala ad un giorno fa
    	feedResult.lastUpdate = lastDate;
    	
    	feedResult.refreshLayout = refreshLayout;
    	
		Message msg = new Message();
		msg.what = 169;
		msg.obj = feedResult;
		// sendMessage queues the result for the Handler's own thread, so this method need not run
		// on that thread.
		handler.sendMessage( msg );	
		
	}
}
