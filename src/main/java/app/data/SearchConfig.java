package app.data;

import app.book.BookInfoDao;

import download.DownloadManager2;

import app.di.ServiceLocator;

import contracts.InformationBookView;

public class SearchConfig {

  private final BookInfoDao service;
  private final DownloadManager2 config;

  public SearchConfig(
    final InformationBookView settings,
    final DownloadManager2 config
  ) {
    this.config  = config;
    // The settings argument is ignored; the DAO always comes from the service locator.
    this.service = ServiceLocator.inject(BookInfoDao.class).getValue();
  }

}
