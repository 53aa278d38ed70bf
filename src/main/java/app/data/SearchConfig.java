/*
 * Keeps the download manager passed in by the caller and fetches a book info DAO from the service
 * locator when the object is built.
 */
package app.data;

import app.book.BookInfoDao;

import download.BookDownloadManager;

import app.di.ServiceLocator;

import contracts.InformationBookView;

public class SearchConfig {

  private final BookInfoDao service;
  private final BookDownloadManager config;

  public SearchConfig(
    final InformationBookView settings,
    final BookDownloadManager config
  ) {
    this.config  = config;
    this.service = ServiceLocator.inject(BookInfoDao.class).getValue();
  }

}
