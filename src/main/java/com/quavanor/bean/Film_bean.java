/*
 * Holds a movie-list response: an action string, integer status and total, and a list of Movies
 * records. Movies is a static nested, serializable bean whose instances are also referenced from
 * the Plan class in Film_Order.
 */
package com.quavanor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested Movies class implements Serializable; the outer Film_bean does not.
 */
public class Film_bean {
	private String action;
	private List<Movies> movies;
	private int status;
	private int total;
	
	/**
	 * Static nested, so a Movies can be created or deserialized on its own without a Film_bean
	 * instance, unlike the inner classes in Film_Order.
	 */
	public static class Movies implements Serializable{

		private String actor;
		private boolean has2D;
		private boolean has3D;
		private boolean hasImax;
		private int hot;
		private int hot_planCount;
		private int hot_priority;
		private String country;
		private String director;
		private String minPrice;
		private String minVipPrice;
		/**
		 * movieId, minPrice and score are kept as strings; movieLength and the hot counters are
		 * ints and read 0 when never set.
		 */
		private String movieId;
		private int movieLength;
		private String movieName;
		private String movieType;
		private String pathHorizonB;
		private String pathSquare;
		private String pathVerticalS;
		private String publishTime;
		private String score;
		
		public String getActor() {
			return actor;
		}
		public String getCountry() {
			return country;
		}
		public String getDirector() {
			return director;
		}
		public String getMovieId() {
			return movieId;
		}
		public int getMovieLength() {
			return movieLength;
		}
		public String getMovieName() {
			return movieName;
		}
		public String getMovieType() {
			return movieType;
		}
		public String getPathVerticalS() {
			return pathVerticalS;
		}
		public String getPublishTime() {
			return publishTime;
		}
		public String getScore() {
			return score;
		}
		public void setActor(String actor) {
			this.actor = actor;
		}
		public void setCountry(String country) {
			this.country = country;
		}
		public void setDirector(String director) {
			this.director = director;
		}
		public void setMovieId(String movieId) {
			this.movieId = movieId;
		}
		public void setMovieLength(int movieLength) {
			this.movieLength = movieLength;
		}
		public void setMovieName(String movieName) {
			this.movieName = movieName;
		}
		public void setMovieType(String movieType) {
			this.movieType = movieType;
		}
		public void setPathVerticalS(String pathVerticalS) {
			this.pathVerticalS = pathVerticalS;
		}
		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}
		public void setScore(String score) {
			this.score = score;
		}

		@Override
		public String toString() {
			// The text covers the ten fields that have getters and setters here.
			return "Covies [actor=" + actor + ", country=" + country
					+ ", director=" + director + ", movieId=" + movieId
					+ ", movieLength=" + movieLength + ", movieName="
					+ movieName + ", movieType=" + movieType
					+ ", pathVerticalS=" + pathVerticalS + ", publishTime="
					+ publishTime + ", score=" + score + "]";
		}
	}
	
	public String getAction() {
		return action;
	}
	/**
	 * Returns the stored list itself, so changes made through it show up in this bean; it is null
	 * until setMovies is called.
	 */
	public List<Movies> getMovies() {
		return movies;
	}

	public int getStatus() {
		return status;
	}
	public int getTotal() {
		return total;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setMovies(List<Movies> movies) {
		this.movies = movies;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	@Override
	public String toString() {

		// Printing also writes each movie to standard output as a side effect. A null movies list
		// prints nothing. total is not part of the returned text.
		for(int i =0;movies != null && i<movies.size();i++){
			System.out.println(movies.get(i).toString());
		}
		// The list is joined through its own toString, which for standard lists calls each
		// Movies.toString, so every entry appears both here and in the lines printed above.
		return "Film_bean [action=" + action + ", movies=" + movies
				+ ", status=" + status + "]";
	}
}
