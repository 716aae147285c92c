/*
 * Declares storage for VipCardEntity rows: a blocking bulk insert and delete-all, plus two suspend
 * reads resuming with one card or all cards.
 */
package app.dao;

import app.invoice.entity.VipCardEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface VipCardDao {
  void insertCards(final VipCardEntity... cards);

  Object getCardById(@NotNull final String cardId,
      @NotNull final Continuation<? super VipCardEntity> $completion);

  Object getAllCards(@NotNull final Continuation<? super List<VipCardEntity>> $completion);

  void deleteAll();
}
